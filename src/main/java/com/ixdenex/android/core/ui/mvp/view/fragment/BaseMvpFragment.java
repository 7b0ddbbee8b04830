package com.ixdenex.android.core.ui.mvp.view.fragment;

import android.os.Bundle;

import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.core.navigation.screen.args.FriendsRepository;

/**
 * The older base in the form the comments screen names it: the progress dialog under its
 * "loading dialog" names, the request code the screen was opened with, and the friends the screen
 * suggests.
 *
 * @param <P> the presenter
 * @param <V> the view contract
 */
public abstract class BaseMvpFragment<P, V> extends com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment<P, V> {

    /** Shows the base's progress dialog (screens overriding showLoading call this). */
    protected void showLoadingDialog() {
        super.showLoading();
    }

    protected void hideLoadingDialog() {
        super.hideLoading();
    }

    /** The request code in the screen's arguments ("request_code"), else NavigationArgs.NONE. */
    protected int getRequestCode() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getInt("request_code", NavigationArgs.NONE) : NavigationArgs.NONE;
    }

    protected FriendsRepository getFriendsRepository() {
        return new FriendsRepository();
    }
}
