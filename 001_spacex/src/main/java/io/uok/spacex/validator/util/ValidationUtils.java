/*
 * Turns Spring binding errors into a single 400 exception whose message is JSON text. Each key
 * joins the target's simple class name and the field, so a Person field gender gives
 * "Person.gender". The map is a HashMap, so key order in the JSON is not fixed. When one field has
 * several errors, each put overwrites the last, so only the final error message survives.
 */
package io.uok.spacex.validator.util;

import com.google.common.collect.Maps;

import io.uok.spacex.exception.SpaceXException;
import io.uok.spacex.util.JsonUtils;

import java.util.Map;

import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;

public final class ValidationUtils {

    private ValidationUtils() {
    }

    /**
     * 将字段错误整理为 "类名.字段" 到错误信息的 JSON。
     */
    public static ValidationException validationException(BindException bindException) {
        Map<String, String> errorMsg = Maps.newHashMap();
        String beanName = bindException.getTarget().getClass().getSimpleName();
        for (FieldError fieldError : bindException.getFieldErrors()) {
            errorMsg.put(beanName + "." + fieldError.getField(), fieldError.getDefaultMessage());
        }
        return new ValidationException(JsonUtils.stringify(errorMsg));
    }

    /**
     * 参数校验失败，HTTP 状态码 400。
     */
    public static class ValidationException extends SpaceXException {

        public ValidationException(String message) {
            super(message, 400);
        }
    }
}
