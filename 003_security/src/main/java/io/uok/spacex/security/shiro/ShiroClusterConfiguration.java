/*
 * Moves Shiro sessions and cache entries into Redis so that several application instances can
 * share them. It applies when spacex.security.cluster is true or unset and Spring Data Redis is on
 * the classpath. The session DAO keeps active sessions in a cache obtained from the Redis-backed
 * cache manager defined beside it, and both beans also need spacex.redis.enable to be true or
 * unset.
 */
package io.uok.spacex.security.shiro;

import javax.annotation.PostConstruct;

import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.session.mgt.eis.SessionDAO;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;

@Configuration
@ConditionalOnProperty(name = "spacex.security.cluster", havingValue = "true", matchIfMissing = true)
@ConditionalOnClass(RedisConnectionFactory.class)
public class ShiroClusterConfiguration {

    /**
     * Runs once after this configuration bean is built and sets a JVM-wide system property, so it
     * reaches every reader of shiro.userNativeSessionManager in the process.
     */
    @PostConstruct
    public void init() {
        // 启用native session
        System.setProperty("shiro.userNativeSessionManager", "true");
    }

    @Bean
    @ConditionalOnProperty(name = "spacex.redis.enable", havingValue = "true", matchIfMissing = true)
    protected SessionDAO sessionDAO(CacheManager cacheManager) {
        return new ShiroRedisSessionDAO(cacheManager);
    }

    @Bean
    @ConditionalOnProperty(name = "spacex.redis.enable", havingValue = "true", matchIfMissing = true)
    protected CacheManager shiroCacheManager(RedisConnectionFactory redisConnectionFactory) {
        return new ShiroRedisCacheManager(redisConnectionFactory);
    }
}
