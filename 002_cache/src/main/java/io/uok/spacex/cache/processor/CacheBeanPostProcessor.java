/*
 * Once each bean is initialized, it visits that bean's @Cacheable methods and registers every
 * cache name they use with the Redis cache manager under a duration. The duration comes from
 * @CacheDuration on the method, else on the bean's class, and methods with neither are skipped.
 * Cache names come from @Cacheable's value, else from the class-level @CacheConfig.
 */
package io.uok.spacex.cache.processor;

import io.lettuce.core.internal.LettuceSets;
import io.uok.spacex.cache.SpacexRedisCacheManager;
import io.uok.spacex.cache.annotation.CacheDuration;

import java.util.Set;

import javax.annotation.Resource;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.ReflectionUtils;

public class CacheBeanPostProcessor implements BeanPostProcessor {

    /**
     * The bean named cacheManager must be a SpacexRedisCacheManager for this injection to succeed.
     */
    @Resource(name = "cacheManager")
    private SpacexRedisCacheManager spacexRedisCacheManager;

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        CacheDuration defaultCacheDuration = AnnotationUtils.findAnnotation(bean.getClass(), CacheDuration.class);
        CacheConfig cacheConfig = AnnotationUtils.findAnnotation(bean.getClass(), CacheConfig.class);
        // The filter passed last limits the callback to methods carrying @Cacheable, so cacheable
        // below is never null; doWithMethods also visits methods inherited from superclasses.
        ReflectionUtils.doWithMethods(bean.getClass(), method -> {
            // a method-level duration overrides the class-level one
            CacheDuration cacheDuration = AnnotationUtils.findAnnotation(method, CacheDuration.class);
            if (cacheDuration == null) {
                cacheDuration = defaultCacheDuration;
            }
            if (cacheDuration == null) {
                return;
            }
            Cacheable cacheable = AnnotationUtils.findAnnotation(method, Cacheable.class);
            Set<String> cacheNames = findCacheNames(cacheConfig, cacheable);
            for (String cacheName :
                    cacheNames) {
                // For example, a class marked @CacheDuration(60) whose method has
                // @Cacheable("users") registers users with 60. A cache named by several methods is
                // registered once per method.
                spacexRedisCacheManager.addRedisCache(cacheName, cacheDuration.value());
            }
        }, method -> null != AnnotationUtils.findAnnotation(method, Cacheable.class));
        return bean;
    }

    private Set<String> findCacheNames(CacheConfig cacheConfig, Cacheable cacheable) {
        // For example, a @Cacheable with no value on a class annotated @CacheConfig(cacheNames =
        // "orders") yields the set {orders}.
        return ObjectUtils.isEmpty(cacheable.value()) ?
                LettuceSets.newHashSet(cacheConfig.cacheNames()) : LettuceSets.newHashSet(cacheable.value());
    }
}
