/*
 * Meta-annotation that bundles the Spring Boot setup: a class marked with it becomes a Boot
 * application with component scanning, JPA repositories and entity scanning. Because it is
 * @Inherited, subclasses of that class carry the setup too.
 */
package io.uok.spacex.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.autoconfigure.quartz.QuartzAutoConfiguration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
@SpringBootApplication
@EnableJpaRepositories
@EntityScan
@EnableAutoConfiguration(exclude={QuartzAutoConfiguration.class})
public @interface SpaceXBootApplication {
}
