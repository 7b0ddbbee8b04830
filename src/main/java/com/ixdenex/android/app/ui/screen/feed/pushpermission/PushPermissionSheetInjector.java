/*
 * Contract that receives a PushPermissionSheet instance to fill its injected members.
 */
package com.ixdenex.android.app.ui.screen.feed.pushpermission;

public interface PushPermissionSheetInjector {
    void injectSheet(PushPermissionSheet pushPermissionSheet);
}
