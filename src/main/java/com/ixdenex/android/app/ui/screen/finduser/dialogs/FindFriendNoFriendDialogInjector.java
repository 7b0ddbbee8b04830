/*
 * Contract that receives a FindFriendNoFriendDialog to fill its injected members.
 */
package com.ixdenex.android.app.ui.screen.finduser.dialogs;

public interface FindFriendNoFriendDialogInjector {
    void inject(FindFriendNoFriendDialog findFriendNoFriendDialog);
}
