/*
 * Supplies the ChangeEmailAddressViewModel class name as a key, throwing if it is null.
 */
package com.ixdenex.android.app.ui.screen.email.changeEmail;

public final class ChangeEmailAddressViewModelKey implements jq.c_2<String> {
    public static String key() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ChangeEmailAddressViewModelName.name());
    }
}
