/*
 * Requests runtime permissions for an activity and routes each outcome to a per-request listener.
 * requestPermissions stores the listener under an incrementing request code. It then completes the
 * request at once if the permissions are already held, asks the view handler to show a rationale,
 * or launches the system dialog. The platform result later reaches onRequestPermissionsResult,
 * which finds the listener by that code. Listeners are notified and removed from the pending map
 * in dispatchCallback, and a vanished activity turns into onFailure.
 */
package com.ixdenex.android.app.model.helper

import android.Manifest
import android.os.Build
import android.util.SparseArray
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.ixdenex.android.domain.error.OperationInvalidException
import app.navigation.PermissionResultHandler
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

/**
 * Requests runtime permissions from an activity and reports the outcome to listeners
 * that are kept by request code until they complete.
 */
class ActivityPermissionHandler(
    activity: AppCompatActivity,
    private val permissionViewHandler: PermissionCallback,
    private val requestedPermissions: Array<String>
) : PermissionResultHandler {
    /**
     * Held weakly so this handler does not keep the activity alive; a cleared reference is treated
     * as a failed request.
     */
    private val activityRef = WeakReference(activity)
    private val pendingCallbacks = SparseArray<PermissionResultListener>()
    /**
     * Source of request codes: the first request uses 0, the next 1, and so on, each being the key
     * in pendingCallbacks.
     */
    private var requestCounter = 0

    /**
     * Rebuilt on every call; on Android 10 (Q) and above WRITE_EXTERNAL_STORAGE is dropped from
     * both the check and the request.
     */
    private fun filterPermissions(): Array<out String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestedPermissions.filter { it != Manifest.permission.WRITE_EXTERNAL_STORAGE }
                .toTypedArray()
        } else {
            requestedPermissions
        }
    }

    private fun completeRequest(callback: PermissionResultListener, granted: Boolean) {
        dispatchCallback(callback, granted, isException = false)
    }

    private fun dispatchCallback(callback: PermissionResultListener?, granted: Boolean, isException: Boolean) {
        if (callback == null) {
            return
        }
        if(isException) {
            callback.onFailure(OperationInvalidException)
        } else {
            if (granted) {
                callback.onGranted()
            } else {
                callback.onRejected()
            }
        }

        // SparseArray.indexOfValue matches by reference, so only the entry holding this exact
        // listener instance is removed.
        val listenerIndex = pendingCallbacks.indexOfValue(callback)
        if (listenerIndex >= 0 && listenerIndex < pendingCallbacks.size()) {
            // Removes the callback from the pending requests.
            pendingCallbacks.removeAt(listenerIndex)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val callback = pendingCallbacks.get(requestCode)
        val activity = activityRef.get()
        if (activity == null) {
            dispatchCallback(callback, granted = false, isException = true)
            return
        }
        // Rechecks the live permission state for the names the system returned before looking at
        // the individual grant results.
        if (!PermissionUtils.hasSelfPermissions(activity, *permissions)) {
            completeRequest(callback, false)
            permissionViewHandler.onGranted()
            return
        }
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            // All permissions granted, proceed to the next step
            completeRequest(callback, true)
        } else {
            completeRequest(callback, false)
            // A denial with no rationale to show is reported to the view handler as onDenied;
            // otherwise it receives onGranted.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, *permissions)) {
                permissionViewHandler.onDenied()
            } else {
                permissionViewHandler.onGranted()
            }
        }
    }

    fun requestPermissions(callback: PermissionResultListener) {
        val activity = activityRef.get()
        if (activity == null) {
            callback.onFailure(OperationInvalidException)
            return
        }
        // Stored before any check so the request code can be recovered by listener lookup when the
        // system dialog is launched, here or from a rationale retry.
        pendingCallbacks.put(requestCounter++, callback)
        val hasPermission = PermissionUtils.hasSelfPermissions(activity, *filterPermissions())
        if (hasPermission) {
            // permission previously granted, proceed to next step
            completeRequest(callback, true)
        } else {
            val shouldShowRationale =
                PermissionUtils.shouldShowRequestPermissionRationale(activity, *filterPermissions())
            if (shouldShowRationale) {
                permissionViewHandler.showRationale(RationaleRetryCallback(callback))
            } else {
                // The request code is read back from the map via the listener, so the platform
                // result returns to this same entry.
                ActivityCompat.requestPermissions(
                    activity,
                    filterPermissions(),
                    pendingCallbacks.keyAt(pendingCallbacks.indexOfValue(callback))
                )
            }
        }
    }

    /**
     * Handed to the view handler with the rationale: retry launches the system request under the
     * listener's existing code, and cancel completes the request as rejected.
     */
    private inner class RationaleRetryCallback(private val callback: PermissionResultListener) : PermissionRetryCallback {
        override fun retry() {
            val activity = activityRef.get() ?: return
            ActivityCompat.requestPermissions(
                activity,
                filterPermissions(), pendingCallbacks.keyAt(pendingCallbacks.indexOfValue(callback))
            )
        }

        override fun cancel() {
            completeRequest(callback, false)
            permissionViewHandler.onGranted()
        }
    }
}
