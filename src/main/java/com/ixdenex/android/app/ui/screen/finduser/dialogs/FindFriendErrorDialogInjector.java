/*
 * Contract that receives a FindFriendErrorDialog to fill its injected members.
 */
package com.ixdenex.android.app.ui.screen.finduser.dialogs;

public interface FindFriendErrorDialogInjector {
    void injectErrorDialog(FindFriendErrorDialog findFriendErrorDialog);
}
