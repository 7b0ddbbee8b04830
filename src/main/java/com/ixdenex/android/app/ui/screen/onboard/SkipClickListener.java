/*
 * Sends a tap on the onboarding skip button to the presenter, which has the view track the skip
 * and dismiss the dialog.
 */
package com.ixdenex.android.app.ui.screen.onboard;

import android.view.View;

/**
 * Skip ends the onboarding.
 */
class SkipClickListener implements View.OnClickListener {

    private final OnboardingDialog dialog;

    SkipClickListener(OnboardingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.presenter.onSkipClicked();
    }
}
