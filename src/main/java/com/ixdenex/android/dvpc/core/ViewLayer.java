package com.ixdenex.android.dvpc.core;

import app.mvp.MvpView;

/**
 * A screen's view contract as the older core layer names it: what a presenter drives.
 */
public interface ViewLayer extends MvpView {
}
