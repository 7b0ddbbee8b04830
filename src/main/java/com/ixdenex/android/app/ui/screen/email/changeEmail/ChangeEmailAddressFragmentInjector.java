package com.ixdenex.android.app.ui.screen.email.changeEmail;

/**
 * Declares the call that fills a ChangeEmailAddressFragment with injected dependencies.
 */
public interface ChangeEmailAddressFragmentInjector {
    void inject(ChangeEmailAddressFragment changeEmailAddressFragment);
}
