/*
 * Closes the onboarding dialog straight away on a tap of "Got it", without going through the
 * presenter the way the skip and next buttons do.
 */
package com.ixdenex.android.app.ui.screen.onboard;

import android.view.View;

/**
 * "Got it" closes the animation-only onboarding.
 */
class GotItClickListener implements View.OnClickListener {

    private final OnboardingDialog dialog;

    GotItClickListener(OnboardingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
