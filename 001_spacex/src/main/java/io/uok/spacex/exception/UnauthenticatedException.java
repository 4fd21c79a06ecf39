/*
 * Takes no arguments, because both its message and its 401 status are fixed.
 */
package io.uok.spacex.exception;

/**
 * 未登录异常，HTTP 状态码 401。
 */
public class UnauthenticatedException extends SpaceXException {

    public UnauthenticatedException() {
        super("未登录", 401);
    }
}
