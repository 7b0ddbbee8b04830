/*
 * Unchecked exception for a failed media load that carries two integer codes, a source and an
 * error code, besides the message.
 */
package com.ixdenex.android.media.loader;

public class MediaLoadException extends RuntimeException {
    private final int source;
    private final int errorCode;

    public MediaLoadException(int source, int errorCode, String message) {
        super(message);
        this.source = source;
        this.errorCode = errorCode;
    }

    public int getSource() {
        return source;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
