package com.ixdenex.android.platform.presentation.ui.view.fragment;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The older base in the form these screens name it: view type first, the presenter kept in
 * {@code mvpPresenter}, the view contract built in {@link #setupView()}.
 *
 * @param <V> the view contract
 * @param <P> the presenter
 */
public abstract class BaseMvpFragment<V, P> extends com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment<P, V> {

    public P mvpPresenter;

    /** The view contract handed to the presenter, built once the views are bound. */
    public V setupView() {
        return null;
    }

    @Override
    public V createView() {
        return setupView();
    }

    @Override
    protected P getPresenter() {
        mvpPresenter = createPresenter();
        return mvpPresenter;
    }

    /** Handles back; true when the screen consumed it. */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return handleBackPressed();
    }

    /** Called each time the screen pauses. */
    public void onScreenPause() {
    }

    @Override
    public void onPause() {
        super.onPause();
        onScreenPause();
    }

    /** A message at the bottom of the panel, with an action that calls the listener. */
    public void showSnackbar(View panel, String message, String action, View.OnClickListener listener) {
        Snackbar.make(panel, message, Snackbar.LENGTH_LONG).setAction(action, listener).show();
    }
}
