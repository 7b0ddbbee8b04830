/*
 * Unchecked exception for a failed download, carrying a status code, an error code and the cached
 * file involved, each readable through a getter. It has no message or cause, because the
 * constructor calls the no-argument super.
 */
package com.ixdenex.android.network.download;

import com.ixdenex.android.file.CachedFile;

public class DownloadException extends RuntimeException {
    private int statusCode;
    private int errorCode;
    private CachedFile file;

    public DownloadException(int statusCode, int errorCode, CachedFile file) {
        super();
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.file = file;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CachedFile getFile() {
        return file;
    }
}
