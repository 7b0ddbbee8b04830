/*
 * Singleton error with fixed code 1281; callers share INSTANCE since construction is private.
 */
package com.ixdenex.android.app.error;

public final class DownloadPreviewFailException extends IxdenexException {
    private DownloadPreviewFailException() {
        super(1281);
    }

    public static final DownloadPreviewFailException INSTANCE = new DownloadPreviewFailException();
}
