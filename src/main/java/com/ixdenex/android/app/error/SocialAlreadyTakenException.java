/*
 * Singleton error with fixed code 517; callers share INSTANCE since construction is private.
 */
package com.ixdenex.android.app.error;

public final class SocialAlreadyTakenException extends IxdenexException {
    private SocialAlreadyTakenException() {
        super(517);
    }

    public static final SocialAlreadyTakenException INSTANCE = new SocialAlreadyTakenException();
}
