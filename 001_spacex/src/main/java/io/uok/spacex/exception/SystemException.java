/*
 * JsonUtils wraps Jackson serialization failures in this, keeping only their message.
 */
package io.uok.spacex.exception;

/**
 * 系统异常，HTTP 状态码 500。
 */
public class SystemException extends SpaceXException {

    public SystemException(String message) {
        super(message, 500);
    }
}
