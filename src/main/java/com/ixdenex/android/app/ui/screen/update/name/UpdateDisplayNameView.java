package com.ixdenex.android.app.ui.screen.update.name;

import app.mvp.BaseView;

/**
 * The display-name editor as its presenter drives it.
 */
public interface UpdateDisplayNameView extends BaseView {
    void onUpdateStart();

    void onUpdateSuccess();

    void onUpdateFailed(int code);
}
