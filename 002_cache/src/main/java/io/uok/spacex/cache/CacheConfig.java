/*
 * Turns on Spring caching backed by Redis unless spacex.cache.enable is set to something other
 * than true. It supplies a key generator that joins method arguments. It builds a
 * SpacexRedisCacheManager from the injected Redis connection factory, namespace and default
 * expiration. It also registers the post-processor that feeds per-cache durations into that
 * manager.
 */
package io.uok.spacex.cache;

import io.uok.spacex.cache.processor.CacheBeanPostProcessor;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.CachingConfigurerSupport;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;

@Configuration
@ConfigurationProperties(prefix = "spacex.cache")
@EnableCaching
@ConditionalOnProperty(name = "spacex.cache.enable", havingValue = "true", matchIfMissing = true)
public class CacheConfig extends CachingConfigurerSupport {

    /**
     * Falls back to 0 when spacex.cache.default-expiration is unset, and is passed unchanged to
     * the cache manager.
     */
    @Value("${spacex.cache.default-expiration:0}")
    private int defaultExpiration;
    /**
     * When spacex.cache.namespace is unset, falls back to spring.application.name.
     */
    @Value("${spacex.cache.namespace:${spring.application.name}}")
    private String namespace;
    @Resource
    private RedisConnectionFactory redisConnectionFactory;

    /**
     * Builds the cache key from the method arguments, joined by commas.
     */
    @Override
    public KeyGenerator keyGenerator() {
        // Each argument is rendered with toString and a null argument as the text null, so
        // arguments ("a", null, 3) give the key a,null,3, while a null or empty argument array
        // gives the empty string. Target and method are not used.
        return (target, method, params) -> {
            StringBuilder keyBuilder = new StringBuilder();
            boolean isFirst = true;
            if (params != null) {
                for (Object param : params) {
                    if (!isFirst) {
                        keyBuilder.append(",");
                    } else {
                        isFirst = false;
                    }
                    if (param != null) {
                        keyBuilder.append(param.toString());
                    } else {
                        keyBuilder.append("null");
                    }
                }
            }
            return keyBuilder.toString();
        };
    }

    @Bean
    @Override
    public CacheManager cacheManager() {
        // The bean is named cacheManager, the name CacheBeanPostProcessor injects by.
        return new SpacexRedisCacheManager(redisConnectionFactory, namespace, defaultExpiration);
    }

    @Bean
    public CacheBeanPostProcessor cacheBeanPostProcessor() {
        return new CacheBeanPostProcessor();
    }

}
