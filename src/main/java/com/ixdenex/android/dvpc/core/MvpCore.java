package com.ixdenex.android.dvpc.core;

import app.mvp.BaseView;

/**
 * The view contract an older (MVP) screen builds in createMvpView and hands to its presenter.
 */
public interface MvpCore extends BaseView {
}
