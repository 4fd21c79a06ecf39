/*
 * Takes only a message; the constructor fixes the 403 status.
 */
package io.uok.spacex.exception;

/**
 * 权限异常，HTTP 状态码 403。
 */
public class PermissionException extends SpaceXException {

    public PermissionException(String message) {
        super(message, 403);
    }
}
