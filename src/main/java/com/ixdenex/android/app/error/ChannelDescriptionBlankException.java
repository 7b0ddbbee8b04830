/*
 * Singleton error with fixed code 4871; callers share INSTANCE because the constructor is private.
 */
package com.ixdenex.android.app.error;

public final class ChannelDescriptionBlankException extends IxdenexException {
    private ChannelDescriptionBlankException() {
        super(4871);
    }

    public static final ChannelDescriptionBlankException INSTANCE = new ChannelDescriptionBlankException();
}
