package com.ixdenex.android.app.ui.screen.onboard;

import app.mvp.BaseView;

/**
 * The onboarding dialog as its presenter drives it.
 */
public interface OnboardingView extends BaseView {
    void goToNextPage();

    void trackSkipAndDismiss();
}
