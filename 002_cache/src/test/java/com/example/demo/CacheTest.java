/*
 * Integration tests of the cache module against Redis, with application name demo and a default
 * expiration of 300 seconds. Books and Authors are imported as beans so their @Cacheable calls
 * pass through Spring's caching proxy. The tests then read keys and TTLs straight from Redis
 * through StringRedisTemplate.
 */
package com.example.demo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.uok.spacex.cache.SpacexRedisCacheManager;
import io.uok.spacex.cache.annotation.CacheDuration;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.core.StringRedisTemplate;

@SpringBootTest(properties = {"spring.application.name=demo", "spacex.cache.default-expiration=300"})
@Import({CacheTest.Books.class, CacheTest.Authors.class})
class CacheTest {

    static class Books {
        /**
         * Static so the test can read it through the class; because it persists across tests, the
         * test compares against a snapshot rather than 1.
         */
        static int calls;

        @Cacheable("books")
        public String find(String a, Integer b) {
            calls++;
            return a + b;
        }

        @Cacheable("newBooks")
        @CacheDuration(60)
        public String findNew(String a) {
            return a;
        }
    }

    @CacheConfig(cacheNames = "authors")
    @CacheDuration(120)
    static class Authors {
        @Cacheable
        public String find(String a) {
            return a;
        }
    }

    @Resource
    private Books books;
    @Resource
    private Authors authors;
    @Resource
    private StringRedisTemplate redis;

    @BeforeEach
    void clean() {
        // Removing every demo:: key first lets the exact-key assertion see only this test's
        // entries.
        redis.delete(redis.keys("demo::*"));
    }

    private long ttl(String key) {
        assertTrue(redis.hasKey(key), key);
        // getExpire gives the remaining seconds, so the expected ranges allow a few seconds
        // between the write and the read.
        return redis.getExpire(key);
    }

    @Test
    void cachesInRedisUnderNamespaceWithDefaultExpiration() {
        int calls = Books.calls;
        assertEquals("x1", books.find("x", 1));
        assertEquals("x1", books.find("x", 1));
        assertEquals(calls + 1, Books.calls);
        // The expected key is the prefix demo::books:: followed by the arguments joined by a
        // comma; a null argument appears as null.
        assertThat(redis.keys("demo::*")).containsExactly("demo::books::x,1");
        assertThat(ttl("demo::books::x,1")).isBetween(290L, 300L);

        books.find("x", null);
        assertThat(ttl("demo::books::x,null")).isBetween(290L, 300L);
    }

    @Test
    void cacheDurationOnMethodAndClass() {
        // @CacheDuration on a method sets that cache's TTL (60 seconds here); on a class it
        // applies to the cache named by @CacheConfig (120 seconds).
        books.findNew("a");
        assertThat(ttl("demo::newBooks::a")).isBetween(50L, 60L);
        authors.find("b");
        assertThat(ttl("demo::authors::b")).isBetween(110L, 120L);
    }

    @Test
    void disabledLeavesCachingToSpringBoot() {
        // A separate context with spacex.cache.enable=false must hold no SpacexRedisCacheManager
        // bean; try-with-resources closes that context.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(DemoApplication.class)
                .properties("spacex.cache.enable=false").run()) {
            assertThat(context.getBeansOfType(SpacexRedisCacheManager.class)).isEmpty();
        }
    }
}
