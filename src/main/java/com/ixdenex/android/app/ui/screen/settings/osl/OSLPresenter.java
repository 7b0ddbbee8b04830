/*
 * Presenter of the licences list. It turns a library choice into navigation to the licence screen,
 * and passes back to the injected Navigator.
 */
package com.ixdenex.android.app.ui.screen.settings.osl;

import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.Navigator;

import app.mvp.WeakRefViewPresenter;

/**
 * The licences list: a library opens its licence text; back leaves the list.
 */
public class OSLPresenter extends WeakRefViewPresenter<OSLView> {

    private final Navigator navigator;

    public OSLPresenter(Navigator navigator) {
        this.navigator = navigator;
    }

    /**
     * The name is stored under library_name, the key the licence screen must read it from.
     */
    public void openLicense(String libraryName) {
        // The navigator receives the fragment class and its arguments and decides how to show it.
        navigator.navigateTo(OSLLicenseFragment.class,
                new NavigationArgs.Builder().put("library_name", libraryName).build());
    }

    public void navigateBack() {
        navigator.navigateBack();
    }
}
