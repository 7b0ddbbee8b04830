/*
 * Singleton error with code 4865, the same code UserNotMemberException passes upward.
 */
package com.ixdenex.android.app.error;

public final class UserNotAMemberException extends IxdenexException {
    private UserNotAMemberException() {
        super(4865);
    }

    public static final UserNotAMemberException INSTANCE = new UserNotAMemberException();
}
