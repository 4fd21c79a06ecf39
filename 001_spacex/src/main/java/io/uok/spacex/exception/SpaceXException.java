/*
 * Unchecked base exception whose status code is set once, at construction; each subclass fixes its
 * own status, such as 400, 401, 403 or 500.
 */
package io.uok.spacex.exception;

/**
 * 框架异常的基类，携带返回给客户端的 HTTP 状态码。
 */
public class SpaceXException extends RuntimeException {

    private final int httpStatusCode;

    public SpaceXException(String message, int httpStatusCode) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
