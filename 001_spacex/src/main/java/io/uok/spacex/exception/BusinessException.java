/*
 * The dictionary service throws this when a dictionary code is already taken.
 */
package io.uok.spacex.exception;

/**
 * 业务异常，HTTP 状态码 400。
 */
public class BusinessException extends SpaceXException {

    public BusinessException(String message) {
        super(message, 400);
    }
}
