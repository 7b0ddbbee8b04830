/*
 * Keeps the onboarding dialog's next button label in step with the pager: each page selection
 * relabels it.
 */
package com.ixdenex.android.app.ui.screen.onboard;

import androidx.viewpager.widget.ViewPager;

import com.ixdenex.android.R;

/**
 * On the last page the next button reads "Got it".
 */
class OnboardingPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final OnboardingDialog dialog;

    OnboardingPageChangeListener(OnboardingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        // With three pages, position 2 is the last page and reads "Got it"; in the one-page form,
        // position 0 already is.
        boolean last = position == dialog.onboardingPager.getAdapter().getCount() - 1;
        dialog.actionNextTv.setText(last ? R.string.label_got_it : R.string.label_next);
    }
}
