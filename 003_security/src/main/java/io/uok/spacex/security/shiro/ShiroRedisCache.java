/*
 * Implements a Shiro cache on Redis, one instance per cache name, storing every value under its
 * own Redis key in Java-serialized form. Alongside the entries it keeps a Redis list of the keys
 * it has written: put adds a key the first time it stores a value there, and remove takes the key
 * out again. size, keys and clear read that list instead of scanning Redis. Each operation opens a
 * connection from the factory and closes it in a finally block, so no connection outlives a single
 * call.
 */
package io.uok.spacex.security.shiro;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;

public class ShiroRedisCache<K, V> implements Cache<K, V> {

    private final static Logger log = LoggerFactory.getLogger(ShiroRedisCache.class);

    private final static String CACHE_KEY_PREFIX = "shiro::";

    private String name;

    private String keyPrefix;

    /**
     * Static, so one serializer serves every cache instance.
     */
    private static JdkSerializationRedisSerializer jdkSerializationRedisSerializer = new JdkSerializationRedisSerializer();

    /**
     * The index list of full Redis keys written through put; size, keys and clear see only what is
     * recorded here.
     */
    private byte[] keyIndexKey;

    private RedisConnectionFactory redisConnectionFactory;


    public ShiroRedisCache(String name, RedisConnectionFactory redisConnectionFactory) {
        this.name = name;

        this.redisConnectionFactory = redisConnectionFactory;

        // For a cache named session, entries live under shiro::session::<key> and the index list
        // under shiro::session::$keys.
        this.keyPrefix = CACHE_KEY_PREFIX + name + "::";

        this.keyIndexKey = (CACHE_KEY_PREFIX + name + "::" + "$keys").getBytes();
    }

    @Override
    public V get(K k) throws CacheException {
        RedisConnection redisConnection = null;
        try {
            redisConnection = redisConnectionFactory.getConnection();

            // A missing key comes back from Redis as null, which readFromByteArray passes through
            // as a cache miss.
            byte[] data = redisConnection.get(generateKey(k));

            return readFromByteArray(data);
        } finally {
            if (null != redisConnection) {
                redisConnection.close();
            }
        }
    }

    @Override
    public V put(K k, V v) throws CacheException {

        RedisConnection redisConnection = null;
        try {
            redisConnection = redisConnectionFactory.getConnection();

            byte[] key = generateKey(k);

            // The old value is read only to decide whether the key is new to the index; put
            // returns the new value, not this one.
            V previous = readFromByteArray(redisConnection.get(key));

            redisConnection.set(key, writeToByteArray(v));

            // Only a key with no stored value is pushed, so overwriting an existing entry adds no
            // duplicate to the index list.
            if (null == previous) {
                redisConnection.lPush(keyIndexKey, key);
            }
        } finally {
            if (null != redisConnection) {
                redisConnection.close();
            }
        }

        return v;
    }

    @Override
    public V remove(K k) throws CacheException {
        RedisConnection redisConnection = null;
        try {
            redisConnection = redisConnectionFactory.getConnection();

            byte[] key = generateKey(k);

            byte[] data = redisConnection.get(key);
            V result = readFromByteArray(data);
            // An expiry time of 0 is already past, so Redis drops the key at once; the value was
            // read beforehand so it can still be returned.
            redisConnection.expireAt(key, 0);
            // A count of 0 removes every occurrence of the key from the index list.
            redisConnection.lRem(keyIndexKey, 0, key);
            return result;
        } finally {
            if (null != redisConnection) {
                redisConnection.close();
            }
        }
    }

    @Override
    public void clear() throws CacheException {
        log.debug("shiro redis cache clear.{}", name);
        RedisConnection redisConnection = null;
        try {
            redisConnection = redisConnectionFactory.getConnection();
            // An empty or absent index list has length 0, leaving nothing to clear.
            Long length = redisConnection.lLen(keyIndexKey);
            if (0 == length) {
                return;
            }
            // lRange bounds are inclusive, so 0 to length - 1 reads the whole list; with 3 keys
            // that is indexes 0, 1 and 2.
            List<byte[]> keyList = redisConnection.lRange(keyIndexKey, 0, length - 1);
            for (byte[] key : keyList) {
                redisConnection.expireAt(key, 0);
            }
            // The index list is expired last, after every entry it names.
            redisConnection.expireAt(keyIndexKey, 0);
            keyList.clear();
        } finally {
            if (null != redisConnection) {
                redisConnection.close();
            }
        }

    }

    @Override
    public int size() {

        RedisConnection redisConnection = null;
        try {
            redisConnection = redisConnectionFactory.getConnection();

            // Counts index entries rather than live Redis keys; toIntExact throws
            // ArithmeticException if the count exceeds Integer.MAX_VALUE.
            return Math.toIntExact(redisConnection.lLen(keyIndexKey));
        } finally {
            if (null != redisConnection) {
                redisConnection.close();
            }
        }
    }

    @Override
    public Set<K> keys() {
        RedisConnection redisConnection = null;
        try {
            redisConnection = redisConnectionFactory.getConnection();
            Long length = redisConnection.lLen(keyIndexKey);
            if (0 == length) {
                return Collections.emptySet();
            }
            List<byte[]> keyList = redisConnection.lRange(keyIndexKey, 0, length - 1);
            // 索引中是 generateKey 生成的 key：去掉前缀后，String 与 Number 为文本，其余为序列化后的字节
            int prefixLength = keyPrefix.getBytes().length;
            // For cache session the prefix shiro::session:: is 16 bytes, so shiro::session::abc
            // becomes abc. Keys that start with the Java serialization stream header are
            // deserialized back to objects, and all others come back as Strings, including keys
            // first stored as Numbers.
            return keyList.stream().map(bytes -> Arrays.copyOfRange(bytes, prefixLength, bytes.length))
                    .map(key -> (K) (key.length > 1 && key[0] == (byte) 0xAC && key[1] == (byte) 0xED
                            ? jdkSerializationRedisSerializer.deserialize(key) : new String(key)))
                    .collect(Collectors.toSet());
        } finally {
            if (null != redisConnection) {
                redisConnection.close();
            }
        }
    }

    @Override
    public Collection<V> values() {
        return null;
    }

    private byte[] writeToByteArray(V v) {
        if (v == null) {
            return null;
        } else {
            return jdkSerializationRedisSerializer.serialize(v);
        }
    }

    private V readFromByteArray(byte[] bytes) {
        // A null byte array means the key was absent, so it becomes a null value instead of going
        // to the deserializer.
        if (bytes == null) {
            return null;
        } else {
            return (V) jdkSerializationRedisSerializer.deserialize(bytes);
        }
    }

    private byte[] generateKey(K key) {
        // String and Number keys are stored as readable text, so key 42 in cache session becomes
        // shiro::session::42; any other key is serialized and appended as raw bytes.
        if (key instanceof String || key instanceof Number) {
            return (keyPrefix + key).getBytes();
        } else {
            // 前缀字节后接序列化后的key
            byte[] prefix = keyPrefix.getBytes();
            byte[] serializedKey = jdkSerializationRedisSerializer.serialize(key);

            // copyOf pads the prefix with zeros up to the combined length, and the arraycopy then
            // fills that tail with the serialized key.
            byte[] data = Arrays.copyOf(prefix, prefix.length + serializedKey.length);

            System.arraycopy(serializedKey, 0, data, prefix.length, serializedKey.length);

            return data;
        }
    }
}
