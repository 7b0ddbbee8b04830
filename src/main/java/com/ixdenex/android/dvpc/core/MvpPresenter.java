package com.ixdenex.android.dvpc.core;

import app.mvp.MvpView;
import app.mvp.WeakRefViewPresenter;

/**
 * The older dialogs' presenter: drives the view contract its screen attaches (see
 * BaseDialogFragment).
 *
 * @param <V> the view contract
 */
public abstract class MvpPresenter<V extends MvpView> extends WeakRefViewPresenter<V> {
}
