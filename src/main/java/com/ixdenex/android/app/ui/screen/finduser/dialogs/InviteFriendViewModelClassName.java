/*
 * Supplies the fully qualified InviteFriendViewModel class name as a string.
 */
package com.ixdenex.android.app.ui.screen.finduser.dialogs;

public final class InviteFriendViewModelClassName {
    public static String className() {
        return "com.ixdenex.android.app.ui.screen.finduser.dialogs.InviteFriendViewModel";
    }
}
