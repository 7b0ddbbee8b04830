package com.ixdenex.android.media.loader;

/**
 * Subtype of MediaLoadException with the same fields, so callers can catch it separately.
 */
public class MediaLoadMoreException extends MediaLoadException {
    public MediaLoadMoreException(int source, int errorCode, String message) {
        super(source, errorCode, message);
    }
}
