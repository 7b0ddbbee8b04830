package com.ixdenex.android.app.ui.screen.finduser.social

/**
 * Asked, from the contacts-permission rationale dialog, to request the contacts permission
 * (FindSocialUserFragment implements it with its permission launcher).
 */
interface PermissionCallback {
    fun onContactsPermissionRequested()
}
