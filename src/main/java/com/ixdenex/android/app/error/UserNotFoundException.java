/*
 * Singleton error with fixed code 519; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class UserNotFoundException extends IxdenexException {
    private UserNotFoundException() {
        super(519);
    }

    public static final UserNotFoundException INSTANCE = new UserNotFoundException();
}
