package com.ixdenex.android.analytics;

/**
 * A screen being shown, as the older account screens report it.
 */
public class ScreenViewEvent extends PageViewEvent {
    public ScreenViewEvent(String screenName) {
        super(screenName);
    }
}
