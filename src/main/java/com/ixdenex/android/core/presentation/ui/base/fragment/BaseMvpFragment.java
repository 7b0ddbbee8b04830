package com.ixdenex.android.core.presentation.ui.base.fragment;

/**
 * The older base in the form the presentation layer's ui screens name it: the host showing or
 * hiding the screen (onShow / onHide) reaches it as onFragmentShow / onFragmentHide, and the
 * screen keeps whether it is shown in isFragmentVisible.
 *
 * @param <P> the presenter
 * @param <V> the view contract
 */
public abstract class BaseMvpFragment<P, V> extends com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment<P, V> {

    protected boolean isFragmentVisible;

    @Override
    public void onShow() {
        super.onShow();
        isFragmentVisible = true;
        onFragmentShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        isFragmentVisible = false;
        onFragmentHide();
    }

    public void onFragmentShow() {
    }

    public void onFragmentHide() {
    }
}
