/*
 * Marks a class as a scheduled job; the marker stays readable at runtime and makes the class a
 * Spring component, with optional name and cron that default to empty.
 */
package io.uok.spacex.task.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * 标注定时任务处理类
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface ScheduledJob {
    String name() default "";

    String cron() default "";
}
