package com.ixdenex.android.app.ui.base.component.fragment;

/**
 * Told when the screen is shown to the user and when it is hidden again.
 */
public interface DisplayListener {
    void onDisplay();

    void onHide();
}
