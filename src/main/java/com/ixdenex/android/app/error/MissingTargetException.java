/*
 * Singleton error with fixed code 771; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class MissingTargetException extends IxdenexException {
    private MissingTargetException() {
        super(771);
    }

    public static final MissingTargetException INSTANCE = new MissingTargetException();
}
