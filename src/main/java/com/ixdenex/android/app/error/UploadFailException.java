/*
 * Singleton error with fixed code 772; only INSTANCE exists, as construction is private.
 */
package com.ixdenex.android.app.error;

public final class UploadFailException extends IxdenexException {
    private UploadFailException() {
        super(772);
    }

    public static final UploadFailException INSTANCE = new UploadFailException();
}
