/*
 * Routes a button press in the location rationale dialog to the pending permission request: the
 * positive button retries, any other button cancels, and nothing happens once the fragment has
 * left its activity.
 */
package com.ixdenex.android.app.ui.screen.social.location

import android.content.DialogInterface
import com.ixdenex.android.app.model.helper.PermissionRetryCallback
import dialog.WeakDialogListener

class LocationPermissionListener(request: PermissionRetryCallback?, private val fragment: SetUserLocationFragment): WeakDialogListener<PermissionRetryCallback>(request) {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // ignore clicks once the fragment is no longer attached
        if (!fragment.isAdded || fragment.activity == null) {
            return
        }

        if (which == DialogInterface.BUTTON_POSITIVE) {
            getTarget()?.retry()
        } else {
            getTarget()?.cancel()
        }

    }

}
