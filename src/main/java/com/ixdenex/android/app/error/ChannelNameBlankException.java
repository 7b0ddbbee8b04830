/*
 * Singleton error with fixed code 4870; callers share INSTANCE since construction is private.
 */
package com.ixdenex.android.app.error;

public final class ChannelNameBlankException extends IxdenexException {
    private ChannelNameBlankException() {
        super(4870);
    }

    public static final ChannelNameBlankException INSTANCE = new ChannelNameBlankException();
}
