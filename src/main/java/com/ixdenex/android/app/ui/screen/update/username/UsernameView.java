package com.ixdenex.android.app.ui.screen.update.username;

import com.ixdenex.android.dvpc.core.MvpCore;

/**
 * The username editor as its presenter drives it: the name is validated, checked for
 * availability, then saved.
 */
public interface UsernameView extends MvpCore {
    void onValidateUsernameStarted();

    void onUsernameValid();

    /** 1: invalid characters, 6: invalid length. */
    void onUsernameInvalid(int errorType);

    void onCheckUsernameStarted();

    void onUsernameAvailable();

    void onUsernameTaken(String... suggestions);

    void onCheckUsernameFailed(int code);

    void onUpdateUsernameStarted();

    void onUsernameUpdated();

    void onUpdateUsernameFailed(int code);
}
