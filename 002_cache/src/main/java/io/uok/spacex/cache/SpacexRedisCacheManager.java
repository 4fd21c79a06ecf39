/*
 * Redis-backed Spring cache manager that keeps the default configuration it passes to its parent.
 * addRedisCache can then build per-cache configurations that share the same key prefix and differ
 * only in TTL.
 */
package io.uok.spacex.cache;

import java.time.Duration;

import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.cache.RedisCacheWriter;
import org.springframework.data.redis.connection.RedisConnectionFactory;

/**
 * Redis 缓存管理器：键以 "命名空间::缓存名::" 开头，未指定时长的缓存按默认过期时间（秒，0 为永不过期）。
 */
public class SpacexRedisCacheManager extends RedisCacheManager {

    private final RedisCacheConfiguration defaultCacheConfiguration;

    public SpacexRedisCacheManager(RedisConnectionFactory redisConnectionFactory, String namespace, int defaultExpiration) {
        // this(...) must be the first statement, so the configuration is built in the argument
        // list; the private constructor then both hands it to super and stores it. Namespace demo
        // with cache books gives keys starting demo::books::.
        this(RedisCacheWriter.nonLockingRedisCacheWriter(redisConnectionFactory), RedisCacheConfiguration.defaultCacheConfig()
                .computePrefixWith(cacheName -> namespace + "::" + cacheName + "::")
                .entryTtl(Duration.ofSeconds(defaultExpiration)));
    }

    private SpacexRedisCacheManager(RedisCacheWriter cacheWriter, RedisCacheConfiguration defaultCacheConfiguration) {
        super(cacheWriter, defaultCacheConfiguration);
        this.defaultCacheConfiguration = defaultCacheConfiguration;
    }

    /**
     * 指定缓存的过期时间（秒），缓存已存在时一并替换。
     */
    @SuppressWarnings("deprecation")
    public void addRedisCache(String cacheName, long duration) {
        // entryTtl returns a new configuration, so the stored default keeps its own TTL.
        addCache(createRedisCache(cacheName, defaultCacheConfiguration.entryTtl(Duration.ofSeconds(duration))));
    }
}
