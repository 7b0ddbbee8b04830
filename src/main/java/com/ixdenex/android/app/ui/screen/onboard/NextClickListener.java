package com.ixdenex.android.app.ui.screen.onboard;

import android.view.View;

/**
 * Next pages forward (or ends the onboarding on the last page).
 */
class NextClickListener implements View.OnClickListener {

    private final OnboardingDialog dialog;

    NextClickListener(OnboardingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.presenter.onNextClicked(dialog.onboardingPager.getCurrentItem(), dialog.onboardingPager.getAdapter().getCount());
    }
}
