package com.ixdenex.android.app.ui.base.component.fragment;

/**
 * A parent screen whose children act on their visibility only once it is ready to be shown.
 */
public interface VisibilityAware {
    boolean isDisplayReady();
}
