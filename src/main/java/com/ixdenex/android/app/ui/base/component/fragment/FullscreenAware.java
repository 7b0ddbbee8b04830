package com.ixdenex.android.app.ui.base.component.fragment;

/**
 * A screen that decides whether the status bar shows while it is on top.
 */
public interface FullscreenAware {
    boolean showsStatusBar();
}
