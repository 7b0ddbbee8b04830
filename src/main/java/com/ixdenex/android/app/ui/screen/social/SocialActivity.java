/*
 * Hosts one fragment container (panel_fragment) and serves as both the activity and the MVP view
 * for the social screen. When the MVP view is created, a LoginFragment is added if the container
 * is empty. The presenter is built around a lazily created SingleBackstackNavigator backed by a
 * SocialRepository, and that navigator gets a SocialPresenterListener. Dialog clicks go to
 * whichever fragment currently fills the container, if it implements the listener.
 */
package com.ixdenex.android.app.ui.screen.social;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import androidx.fragment.app.Fragment;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity;
import com.ixdenex.android.app.ui.common.listener.DialogListenerProvider;
import com.ixdenex.android.app.ui.common.worker.Navigator;
import com.ixdenex.android.app.ui.common.worker.SingleBackstackNavigator;
import com.ixdenex.android.app.ui.screen.login.LoginFragment;
import com.ixdenex.android.dvpc.core.MvpCore;

import app.ui.annotation.ScreenLayout;

@ScreenLayout(layout = R.layout.screen_fragment_holder)
@SuppressLint(value = "Registered")
public class SocialActivity extends BaseIxdenexActivity<SocialPresenter, SocialView> implements DialogListenerProvider, SocialView {
    /**
     * Holds the presenter from the latest initPresenter call; each call replaces it.
     */
    SocialPresenter presenter;
    private SingleBackstackNavigator worker;
    /**
     * Set to true on the first onResume and never cleared, so the visibility hint runs once per
     * activity instance.
     */
    private boolean initialized = false;

    public int getStartPosition() {
        return 0;
    }

    public int getEndPosition() {
        return 1;
    }

    @Override
    public DialogInterface.OnClickListener getDialogListener() {
        Fragment component = getCurrentFragment();
        // Gives null when the container is empty or its fragment does not implement
        // OnClickListener.
        return component instanceof DialogInterface.OnClickListener ? (DialogInterface.OnClickListener) component : null;
    }

    public void onItemSelected(int position) {
    }

    /**
     * Every position maps to the same container, so callers passing 0 or any other position reach
     * the same fragment.
     */
    public int getFragmentContainerId(int position) {
        return R.id.panel_fragment;
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getFragmentContainerId(0));
    }

    @Override
    public Fragment getPanelFragment() {
        return getCurrentFragment();
    }

    public int getDefaultPosition() {
        return 0;
    }

    @Override
    public SocialPresenter createPresenter() {
        return initPresenter();
    }

    @Override
    public MvpCore createMvpView() {
        // Adds the login fragment first, then returns this activity itself as the view.
        return showLogin();
    }

    public boolean isTabsEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only on the first resume: mark the hosted fragment as visible
        if (!this.initialized) {
            this.initialized = true;
            Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId(0));
            if (fragment.isAdded()) {
                fragment.setUserVisibleHint(true);
            }
        }
    }

    @Override
    public Navigator getNavigator() {
        // Created on first use and reused afterwards, so the presenter and the listener set in
        // initPresenter share one navigator.
        if (this.worker == null) {
            this.worker = new SingleBackstackNavigator(this, new SocialRepository(this));
        }
        return this.worker;
    }

    public void onLoadRetry() {
    }

    /**
     * Every call builds a new presenter and replaces the worker's change listener. getNavigator()
     * runs first, so the worker is never null when the listener is set.
     */
    public SocialPresenter initPresenter() {
        this.presenter = new SocialPresenter(getNavigator());
        // Keep the fragments' visibility hints in step with the worker's navigation
        this.worker.setListener(new SocialPresenterListener());
        return this.presenter;
    }

    public SocialView showLogin() {
        LoginFragment loginFragment = new LoginFragment();
        // Adds only into an empty container, so a fragment already there is kept and no second one
        // is stacked on top.
        if (getCurrentFragment() == null) getSupportFragmentManager().beginTransaction().add(getFragmentContainerId(0), loginFragment).commit();
        // Runs the commit at once, so getCurrentFragment finds the login fragment right after this
        // call.
        getSupportFragmentManager().executePendingTransactions();
        return this;
    }
}
