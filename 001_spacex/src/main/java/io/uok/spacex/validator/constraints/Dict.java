/*
 * Bean Validation constraint checked by DictValidator. message, groups and payload are the three
 * members every constraint annotation must declare. The tests give name a dictionary's code, as in
 * name = "gender", and expect null values to pass.
 */
package io.uok.spacex.validator.constraints;

import io.uok.spacex.validator.DictValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * 取值必须是字典 name 中某一项的 value。
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = DictValidator.class)
public @interface Dict {

    String name();

    String message() default "不是有效的字典值";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
