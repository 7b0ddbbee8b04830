package com.ixdenex.android.app.ui.screen.update.caption;

import app.mvp.BaseView;

/**
 * The about-text editor as its presenter drives it.
 */
public interface UpdateCaptionView extends BaseView {
    void onUpdateStart();

    void onUpdateSuccess();

    void onUpdateFailed(int code);
}
