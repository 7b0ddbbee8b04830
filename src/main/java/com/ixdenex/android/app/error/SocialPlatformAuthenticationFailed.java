/*
 * Singleton error with fixed code 534; callers share INSTANCE because the constructor is private.
 */
package com.ixdenex.android.app.error;

public final class SocialPlatformAuthenticationFailed extends IxdenexException {
    private SocialPlatformAuthenticationFailed() {
        super(534);
    }

    public static final SocialPlatformAuthenticationFailed INSTANCE = new SocialPlatformAuthenticationFailed();
}
