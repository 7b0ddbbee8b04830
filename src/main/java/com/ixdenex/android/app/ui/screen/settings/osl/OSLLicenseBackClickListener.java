/*
 * Sends the back icon's click on the licence screen to OSLLicenseFragment.onBackClicked, through
 * the debouncing base class.
 */
package com.ixdenex.android.app.ui.screen.settings.osl;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The back icon's click, as OSLLicenseFragment_ViewBinding binds it.
 */
class OSLLicenseBackClickListener extends DebouncingOnClickListener {

    private final OSLLicenseFragment target;

    OSLLicenseBackClickListener(OSLLicenseFragment_ViewBinding binding, OSLLicenseFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // The fragment chooses what back does.
        target.onBackClicked();
    }
}
