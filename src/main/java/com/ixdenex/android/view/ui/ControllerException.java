/*
 * Unchecked exception that carries an integer error code next to its message, read back through
 * getErrorCode.
 */
package com.ixdenex.android.view.ui;

public class ControllerException extends RuntimeException {
    private final int errorCode;
    public ControllerException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
