package com.ixdenex.android.app.ui.screen.update.email;

import app.mvp.BaseView;

/**
 * The e-mail editor as its presenter drives it.
 */
public interface UpdateEmailView extends BaseView {
    void onValidationStart();

    void onEmailRetry();

    void onInvalidEmail(int msgId);

    void onUpdateStart();

    void onUpdateSuccess();

    void onUpdateError(int errorId);
}
