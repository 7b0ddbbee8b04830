/*
 * Presenter of a single licence screen. Its one action hands back navigation to the injected
 * Navigator.
 */
package com.ixdenex.android.app.ui.screen.settings.osl;

import com.ixdenex.android.app.domain.common.navigation.Navigator;

import app.mvp.WeakRefViewPresenter;

/**
 * A library's licence text; back returns to the list.
 */
public class OSLLicensePresenter extends WeakRefViewPresenter<OSLLicenseView> {

    private final Navigator navigator;

    public OSLLicensePresenter(Navigator navigator) {
        this.navigator = navigator;
    }

    public void navigateBack() {
        // The Navigator decides which screen lies beneath.
        navigator.navigateBack();
    }
}
