/*
 * Base MVP fragment that inflates its layout from a ScreenLayout annotation, gets its presenter
 * and view contract from subclass factories, and tracks whether it is gone, displayed or hidden.
 * Visibility arrives through setUserVisibleHint, which checks the parent's isDisplayReady and then
 * calls onDisplay or onHide. Those two methods update the state, log, notify a
 * DisplayablePresenter and pass the event on to the active child fragment; onDisplay also tracks
 * the screen. Arguments are saved under "args" in onSaveInstanceState and handed to onRestoreState
 * when the activity is recreated.
 */
package com.ixdenex.android.app.ui.base.component.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixdenex.android.app.data.analytics.AnalyticsTracker;
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity;
import com.ixdenex.android.app.ui.base.presenter.DisplayablePresenter;
import app.ui.annotation.ScreenLayout;
import app.ui.annotation.ScreenLayouts;
import com.ixdenex.android.app.ui.common.annotation.State;
import com.ixdenex.android.app.util.DeviceUtils;
import mvp.BasePresenter;
import app.mvp.BaseView;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import logging.Logger;
import resource.ResourceHelper;

public abstract class BaseIxdenexFragment<T extends BasePresenter<V>, V extends BaseView> extends BaseMvpFragment<T, V>
        implements VisibilityAware, DisplayListener, FragmentHook {

    enum DisplayState {
        GONE, DISPLAYED, HIDDEN
    }

    protected boolean userVisible;
    /**
     * When set, the next display reloads the presenter once and then clears the flag.
     */
    protected boolean pendingLoad;
    private View rootView;
    /**
     * Starts as GONE; setUserVisibleHint checks it so a fragment that is already DISPLAYED does
     * not get onDisplay again.
     */
    private DisplayState displayState;
    /**
     * Defaults to true; when false, isDisplayReady reports false to child fragments and
     * onViewDisplayed is skipped, though onViewHidden still runs.
     */
    protected boolean presenterEnabled;

    public BaseIxdenexFragment() {
        super();
        displayState = DisplayState.GONE;
        presenterEnabled = true;
    }

    @Override
    public boolean isDisplayReady() {
        return this.userVisible && this.presenterEnabled;
    }

    @Override
    public void reloadPresenter() {
        super.reloadPresenter();
    }

    public abstract T createPresenter();

    public abstract V createViewContract();

    @Override
    public int getRequestId() {
        // Falls back to 32767 when there are no arguments or no request_id key: arguments with
        // request_id 5 give 5, and null arguments give 32767.
        int requestId = 0;
        Bundle args = getArguments();
        if (args != null && args.containsKey("request_id")) {
            requestId = args.getInt("request_id");
        } else {
            requestId = 32767;
        }

        return requestId;
    }

    @Override
    protected View createContentView() {
        View root = null;
        // Without a ScreenLayout annotation nothing is inflated and null is returned.
        ScreenLayout anno = this.getClass().getAnnotation(ScreenLayout.class);
        if (anno != null) {
            int layoutRes = anno.resourceLayout();
            State state = anno.state();
            // Inflated with a null parent, so the layout params of the root element are not
            // applied from any container.
            root = LayoutInflater.from(getContext()).inflate(layoutRes, null);
            this.rootView = root;
            // The state is classified here but no flag is applied.
            if (state == State.WINDOWED || state == State.WINDOWED_WITH_NAV) {
            }
            if (state == State.FULLSCREEN_WITH_NAV || state == State.WINDOWED_WITH_NAV) {
            }
        }

        return root;
    }

    @Override
    protected T getPresenter() {
        // Calls the factory on every call, so whether a new presenter results depends on the
        // subclass's createPresenter.
        return createPresenter();
    }

    @Override
    protected V getViewContract() {
        return createViewContract();
    }

    @Override
    protected void initFromArguments() {
        Bundle bundle = getArguments();
        onReadArguments(bundle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores only on recreation; the bundle is the arguments that onSaveInstanceState stored
        // under "args", and it is null if the fragment had no arguments.
        if (savedInstanceState != null) {
            Bundle args = savedInstanceState.getBundle("args");
            onRestoreState(args);
        }
    }

    protected void onReadArguments(Bundle arguments) {
    }

    protected void onRestoreState(Bundle save) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        releasePresenter();
    }

    public void onDisplay() {
        this.dispatchDisplay(true);
    }

    private void dispatchDisplay(boolean dispatch) {
        displayState = DisplayState.DISPLAYED;
        Logger.log("display: " + this.getClass().getSimpleName());

        String screenName = ScreenLayouts.nameOf(this.getClass());
        AnalyticsTracker.screenTracker.trackScreen(screenName);
        // The reload waits for the first display after pendingLoad was set, and the flag is
        // cleared first so the reload runs once.
        if (pendingLoad) {
            pendingLoad = false;
            presenter.reload();
        }
        if (this.presenterEnabled && this.presenter instanceof DisplayablePresenter) {
            ((DisplayablePresenter) this.presenter).onViewDisplayed();
        }

        Fragment childFragmentVisible = this.getActiveFragment();
        // Forwards only to a child BaseIxdenexFragment other than this one, so it cannot recurse
        // into itself when getVisibleFragment returns this fragment. onDisplay always passes true,
        // so the child is reached whenever that check holds.
        if (childFragmentVisible != this && dispatch && childFragmentVisible instanceof BaseIxdenexFragment) {
            ((BaseIxdenexFragment) childFragmentVisible).onDisplay();
        }
    }

    public void onHide() {
        displayState = DisplayState.HIDDEN;
        Logger.log("hide: " + this.getClass().getSimpleName());

        if (this.presenter instanceof DisplayablePresenter) {
            ((DisplayablePresenter) this.presenter).onViewHidden();
        }

        // Hides the soft keyboard from this fragment's view on every hide.
        DeviceUtils.hideKeyboard(getView());

        Fragment childFragmentVisible = this.getActiveFragment();
        if (childFragmentVisible != this && childFragmentVisible instanceof BaseIxdenexFragment) {
            ((BaseIxdenexFragment) childFragmentVisible).onHide();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copies the arguments into the saved state under "args" so that onActivityCreated can
        // hand them to onRestoreState.
        if (this.getArguments() != null) {
            outState.putBundle("args", this.getArguments());
        }
    }

    public Fragment getActiveFragment() {
        return getVisibleFragment();
    }

    public String getResourceString(@StringRes int stringRes) {
        return new ResourceHelper(this.requireContext()).getString(stringRes);
    }

    @Override
    public boolean isSkipAnimation() {
        return false;
    }

    @Override
    public Navigator getNavigator() {
        FragmentActivity activity = getActivity();
        // The activity's navigator when it navigates the older screens' way; otherwise this
        // screen's own.
        if (activity instanceof BaseIxdenexActivity
                && ((BaseIxdenexActivity) activity).getNavigator() instanceof Navigator) {
            return (Navigator) ((BaseIxdenexActivity) activity).getNavigator();
        }
        return super.getNavigator();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean isFragmentVisible;
        // The flag is written under the fragment's monitor. isFragmentVisible starts as true for
        // fragments that have no display-aware parent.
        synchronized (this) {
            this.userVisible = isVisibleToUser;
            isFragmentVisible = true;
        }
        // A nested fragment reacts only when its parent is itself user-visible and
        // presenter-enabled; for example, a child tab inside a hidden outer page stays silent.
        if (hasParentFragment() && getParentFragment() instanceof VisibilityAware) {
            isFragmentVisible = ((VisibilityAware) getParentFragment()).isDisplayReady();
        }

        // Nothing is dispatched before the fragment is added. A hide is sent even when the state
        // is already HIDDEN or GONE, but a display is sent only when the state is not DISPLAYED.
        if (this.isAdded() && isFragmentVisible) {
            if (isVisibleToUser) {
                if (displayState != DisplayState.DISPLAYED) {
                    this.onDisplay();
                }
            } else {
                this.onHide();
            }
        }
    }

    protected boolean hasParentFragment() {
        return this.getParentFragment() != null;
    }
}
