package com.ixdenex.android.app.ui.base.component.fragment;

/**
 * A tab section root told when its section is shown or hidden.
 */
public interface ScrollableFragment {
    void onVisibilityChanged(boolean visible);
}
