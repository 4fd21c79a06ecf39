/*
 * Registers GlobalHandlerExceptionResolver as a Spring bean. The configuration stays active unless
 * the property spacex.web.enable is set to something other than "true"; a missing property counts
 * as enabled.
 */
package io.uok.spacex.web;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Web相关的自动配置。
 */
@Configuration
@ConditionalOnProperty(name= {"spacex.web.enable"}, havingValue="true", matchIfMissing=true)
@ConfigurationProperties(prefix="spacex.web")
public class WebConfig{

	@Bean
	public GlobalHandlerExceptionResolver globalHandlerExceptionResolver() {
		return new GlobalHandlerExceptionResolver();
	}

}
