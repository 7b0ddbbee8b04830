/*
 * Singleton error with fixed code 529; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class ResponseMissingException extends IxdenexException {
    private ResponseMissingException() {
        super(529);
    }

    public static final ResponseMissingException INSTANCE = new ResponseMissingException();
}
