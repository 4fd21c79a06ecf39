/*
 * Registers the Spring AOP beans that make Shiro's authorization annotations take effect, when
 * spacex.security.enable is true or unset. An auto-proxy creator wraps beans in proxies, and an
 * advisor applies the security manager's checks to annotated methods; each bean yields to one the
 * application already defines.
 */
package io.uok.spacex.security.shiro;

import org.apache.shiro.spring.config.AbstractShiroAnnotationProcessorConfiguration;
import org.apache.shiro.spring.security.interceptor.AuthorizationAttributeSourceAdvisor;
import org.springframework.aop.framework.autoproxy.DefaultAdvisorAutoProxyCreator;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

@Configuration
@ConditionalOnProperty(name = "spacex.security.enable", havingValue = "true", matchIfMissing = true)
public class ShiroAnnotationProcessorAutoConfiguration extends AbstractShiroAnnotationProcessorConfiguration {

    /**
     * Created after the lifecycleBeanPostProcessor bean, so Shiro's lifecycle handling is
     * registered before proxies are made.
     */
    @Override
    @Bean
    @DependsOn("lifecycleBeanPostProcessor")
    @ConditionalOnMissingBean
    public DefaultAdvisorAutoProxyCreator defaultAdvisorAutoProxyCreator() {
        DefaultAdvisorAutoProxyCreator defaultAdvisorAutoProxyCreator = super.defaultAdvisorAutoProxyCreator();

        // Class-based proxies let annotated methods on classes without interfaces be intercepted,
        // and keep proxied beans injectable by their concrete type.
        defaultAdvisorAutoProxyCreator.setProxyTargetClass(true);

        return defaultAdvisorAutoProxyCreator;
    }

    @Override
    @Bean
    @ConditionalOnMissingBean
    public AuthorizationAttributeSourceAdvisor authorizationAttributeSourceAdvisor(org.apache.shiro.mgt.SecurityManager securityManager) {
        return super.authorizationAttributeSourceAdvisor(securityManager);
    }
}
