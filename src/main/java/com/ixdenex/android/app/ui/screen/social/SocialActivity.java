package com.ixdenex.android.app.ui.screen.social;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.ixdenex.android.R;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity;
import com.ixdenex.android.app.ui.base.component.screen.ScreenComponent;
import com.ixdenex.android.app.ui.common.annotation.ActivityLayout;
import com.ixdenex.android.app.ui.common.container.FragmentContainer;
import com.ixdenex.android.app.ui.common.worker.FragmentWorker;
import com.ixdenex.android.app.ui.common.worker.FragmentWorkerCallback;
import com.ixdenex.android.app.ui.screen.login.LoginFragment;
import com.ixdenex.android.dvpc.core.BasePresenter;
import app.mvp.BaseView;

@ActivityLayout(layoutId = R.layout.screen_fragment_holder)
@SuppressLint(value = "Registered")
public class SocialActivity extends BaseIxdenexActivity implements FragmentContainer, FragmentWorkerCallback, SocialView {
    SocialPresenter presenter;
    private FragmentWorker worker;
    private boolean initialized = false;

    @Override
    public int getStartPosition() {
        return 0;
    }

    @Override
    public int getEndPosition() {
        return 1;
    }

    @Override
    public DialogInterface.OnClickListener getDialogClickListener() {
        ScreenComponent component = getActiveComponent();
        // Dialog clicks reach the active component only when it implements the listener; otherwise
        // no listener is returned.
        return component instanceof DialogInterface.OnClickListener ? (DialogInterface.OnClickListener) component : null;
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public int getFragmentContainerId(int position) {
        // Every position maps to the single panel, so callers pass 0.
        return R.id.panel_fragment;
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getFragmentContainerId(0));
    }

    @Override
    public int getDefaultPosition() {
        return 0;
    }

    @Override
    public BasePresenter getPresenter() {
        return initPresenter();
    }

    @Override
    public BaseView getLoginView() {
        return showLogin();
    }

    @Override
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
            // Expects a fragment in the panel by the first resume. The hint is only set once that
            // fragment is added.
            if (fragment.isAdded()) {
                fragment.setUserVisibleHint(true);
            }
        }
    }

    @Override
    public Navigator getWorker() {
        // Created lazily once, so the presenter and all later callers share one worker.
        if (this.worker == null) {
            this.worker = new FragmentWorker(this, this);
        }
        return this.worker;
    }

    @Override
    public void onLoadRetry() {
    }

    /**
     * Every call builds a new presenter and replaces the worker's change listener. getWorker()
     * runs first, so the worker is never null when the listener is set.
     */
    public SocialPresenter initPresenter() {
        this.presenter = new SocialPresenter(getWorker());
        // Keep the fragments' visibility hints in step with the worker's navigation
        this.worker.setOnFragmentChangeListener(new FragmentWorker.OnFragmentChangeListener() {
            @Override
            public void onPageChanged(int position) {
            }

            @Override
            public void onFragmentShown(Fragment fragment) {
                if (fragment != null) {
                    fragment.setUserVisibleHint(true);
                }
            }

            @Override
            public void onFragmentHidden(Fragment fragment) {
                if (fragment != null) {
                    fragment.setUserVisibleHint(false);
                }
            }
        });
        return this.presenter;
    }

    public SocialView showLogin() {
        LoginFragment loginFragment = new LoginFragment();
        getSupportFragmentManager().a().a(getFragmentContainerId(0), loginFragment).c();
        getSupportFragmentManager().b();
        // Returns this activity as the view for the login screen.
        return this;
    }
}
