package com.ixdenex.android.app.ui.base.presenter;

/**
 * A presenter told when its screen is shown to the user and when it is hidden.
 */
public interface DisplayablePresenter {
    void onViewDisplayed();

    void onViewHidden();
}
