package com.ixdenex.android.platform.presentation.ui.view.fragment;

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
}
