/*
 * Unchecked exception for a failed network call. It wraps the cause and carries a status code, an
 * error code and a response object, all fixed at construction; the two codes are read back through
 * getters.
 */
package com.ixdenex.android.network;

public class NetworkException extends RuntimeException {
    private final int statusCode;
    private final int errorCode;
    private final Object response;

    public NetworkException(int statusCode, int errorCode, Object response, Throwable cause) {
        super(cause);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
