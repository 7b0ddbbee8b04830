package com.ixdenex.android.app.ui.screen.onboard;

import app.mvp.WeakRefViewPresenter;

/**
 * Onboarding: "next" pages forward, and past the last page the dialog ends as a skip does.
 */
public class OnboardingPresenter extends WeakRefViewPresenter<OnboardingView> {

    public void onNextClicked(int currentPage, int pageCount) {
        if (currentPage + 1 < pageCount) {
            getView().goToNextPage();
        } else {
            getView().trackSkipAndDismiss();
        }
    }

    public void onSkipClicked() {
        getView().trackSkipAndDismiss();
    }
}
