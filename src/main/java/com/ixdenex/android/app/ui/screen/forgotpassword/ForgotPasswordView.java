package com.ixdenex.android.app.ui.screen.forgotpassword;

import app.mvp.BaseView;

/**
 * The password reset form as its presenter drives it: a valid address is submitted, and the
 * screen ends with the address once the reset mail is sent.
 */
public interface ForgotPasswordView extends BaseView {
    void showInvalidEmailError();

    void submitEmail();

    void onResetSuccess();

    void onResetCompleted();

    void sendResetRequest();

    void showNoConnectionError();

    void showDownloadTimeoutError();

    void showServerError();

    void showLocalError();
}
