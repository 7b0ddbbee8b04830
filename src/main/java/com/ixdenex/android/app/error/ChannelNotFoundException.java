/*
 * Singleton error with fixed code 4864; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class ChannelNotFoundException extends IxdenexException {
    private ChannelNotFoundException() {
        super(4864);
    }

    public static final ChannelNotFoundException INSTANCE = new ChannelNotFoundException();
}
