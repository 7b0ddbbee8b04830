package com.ixdenex.android.app.ui.base.component.fragment;

/**
 * What a screen's host reads from it: the request id it was opened with, and whether its
 * transition is skipped.
 */
public interface FragmentHook {
    int getRequestId();

    boolean isSkipAnimation();
}
