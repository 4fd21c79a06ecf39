/*
 * Hands Shiro a Redis-backed cache for any requested name by creating a new ShiroRedisCache over
 * the shared connection factory on each call. No caches are kept here, so two calls with the same
 * name return distinct objects that read and write the same Redis keys. destroy has nothing to
 * release.
 */
package io.uok.spacex.security.shiro;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;
import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.util.Destroyable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.connection.RedisConnectionFactory;

public class ShiroRedisCacheManager implements CacheManager, Destroyable {

    private final static Logger log = LoggerFactory.getLogger(ShiroRedisCacheManager.class);

    private RedisConnectionFactory redisConnectionFactory;

    public ShiroRedisCacheManager(RedisConnectionFactory redisConnectionFactory) {
        this.redisConnectionFactory = redisConnectionFactory;
    }

    @Override
    public <K, V> Cache<K, V> getCache(String name) throws CacheException {

        return new ShiroRedisCache<>(name, redisConnectionFactory);
    }

    @Override
    public void destroy() throws Exception {

    }
}
