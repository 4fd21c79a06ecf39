/*
 * Turns on the security module unless spacex.security.enable is set to something other than true,
 * pulls in the Shiro cluster setup and the bean definitions, and scans the domain package for
 * entities. It wires one Shiro realm that looks users up through UserSV, opens every URL to
 * anonymous access, and, outside web applications, installs the container's SecurityManager
 * globally.
 */
package io.uok.spacex.security;

import io.uok.spacex.security.service.UserSV;
import io.uok.spacex.security.shiro.ShiroClusterConfiguration;
import io.uok.spacex.security.shiro.SpaceXRealm;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.credential.SimpleCredentialsMatcher;
import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.spring.web.config.DefaultShiroFilterChainDefinition;
import org.apache.shiro.spring.web.config.ShiroFilterChainDefinition;
import org.springframework.boot.autoconfigure.condition.ConditionalOnNotWebApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@ConditionalOnProperty(name = "spacex.security.enable", havingValue = "true", matchIfMissing = true)
@Import({ShiroClusterConfiguration.class, SecurityBeanConfig.class})
@EntityScan("io.uok.spacex.security.domain")
public class SecurityConfig {

    @Bean
    public Realm realm(UserSV userSV, CacheManager cacheManager) {
        SpaceXRealm spaceXRealm = new SpaceXRealm();
        spaceXRealm.setName("spaceXRealm");
        spaceXRealm.setUserSV(userSV);
        spaceXRealm.setCacheManager(cacheManager);
        // Caching stays on for the realm, but authentication and authorization caching are both
        // off, so each login and permission check goes back to the realm.
        spaceXRealm.setCachingEnabled(true);
        spaceXRealm.setAuthorizationCachingEnabled(false);
        spaceXRealm.setAuthenticationCachingEnabled(false);
        // SimpleCredentialsMatcher compares submitted and stored credentials by equality, with no
        // hashing step.
        spaceXRealm.setCredentialsMatcher(new SimpleCredentialsMatcher());
        return spaceXRealm;
    }

    @Bean
    public ShiroFilterChainDefinition shiroFilterChainDefinition() {
        DefaultShiroFilterChainDefinition chainDefinition = new DefaultShiroFilterChainDefinition();
        // The single rule maps every path to the anon filter, so no request is blocked at the
        // filter level.
        chainDefinition.addPathDefinition("/**", "anon");
        return chainDefinition;
    }

    @Configuration
    @ConditionalOnNotWebApplication
    public class SecurityUtilsConfig {

        @Resource
        private org.apache.shiro.mgt.SecurityManager securityManager;

        /**
         * With no web filter to supply one, SecurityUtils needs the manager set statically, which
         * this does after injection in non-web runs.
         */
        @PostConstruct
        public void initSecurityUtils() {
            SecurityUtils.setSecurityManager(securityManager);
        }

    }

}
