/*
 * Offers suspending permission checks for a fragment, built on the Activity Result API. check
 * returns Granted or ShowPermissionRationale at once, or parks its continuation and launches the
 * multi-permission contract. requestAgain parks its continuation and launches the contract without
 * any checks. The launcher callback resumes the parked continuation through internalHandleResult.
 * The launcher is registered in the constructor, and the Activity Result API requires that
 * registration to happen before the fragment is created.
 */
package com.ixdenex.android.app.model.helper

import android.Manifest
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.fragment.app.Fragment
import com.ixdenex.android.app.model.helper.PermissionRequester2.PermissionResult
import com.ixdenex.android.domain.error.OperationInvalidException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FragmentPermissionHandlerV2(
    fragment: Fragment,
    permissions: List<String>
) : PermissionRequester2 {
    private val fragmentRef = WeakReference(fragment)
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(RequestMultiplePermissions()) {
            internalHandleResult(it)
        }

    /**
     * Computed once at construction; on Android 10 (Q) and above the write-storage permission is
     * filtered out.
     */
    private val permissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions.filter { it != Manifest.permission.WRITE_EXTERNAL_STORAGE }.toTypedArray()
        } else {
            permissions.toTypedArray()
        }

    /**
     * Shared between the suspending calls and the launcher callback; holds a single pending
     * request, so a newer call replaces the older continuation. Cancellation clears it.
     */
    private var continuation: CancellableContinuation<PermissionResult>? = null

    /**
     * The map holds one entry per requested permission name, true when that permission was
     * granted.
     */
    private fun internalHandleResult(map: Map<String, @JvmSuppressWildcards Boolean>) {
        fragmentRef.get()?.let { fragment ->
            if (!fragment.isAdded) {
                continuation?.resume(PermissionResult.Error(OperationInvalidException))
                return
            }
            // If the permissions are not actually held, the result is Denied whatever the map
            // says; Granted needs both this check and every map value true.
            val allowed = PermissionUtils.hasSelfPermissions(fragment.activity, *permissions)
            if (!allowed) {
                continuation?.resume(PermissionResult.Denied)
                return
            }

            val granted = if (map.values.all { it }) {
                PermissionResult.Granted
            } else {
                val shouldShowRationale =
                    PermissionUtils.shouldShowRequestPermissionRationale(fragment.activity, *permissions)
                // After a denial, no rationale to show yields PermanentlyDenied, while a rationale
                // yields plain Denied.
                if (!shouldShowRationale) {
                    PermissionResult.PermanentlyDenied
                } else {
                    PermissionResult.Denied
                }
            }
            continuation?.resume(granted)
        } ?: kotlin.run {
            continuation?.resume(PermissionResult.Error(OperationInvalidException))
        }
    }

    /**
     * Example: if the permissions are held, the call resolves to Granted without launching; if
     * they are not held and a rationale applies, it returns ShowPermissionRationale with the
     * filtered list. A missing or detached fragment throws OperationInvalidException.
     */
    override suspend fun check(): PermissionResult {
        return suspendCancellableCoroutine { cont ->
            val fragment = fragmentRef.get()
            if (fragment == null) {
                cont.resumeWithException(OperationInvalidException)
                return@suspendCancellableCoroutine
            }
            if (!fragment.isAdded) {
                cont.resumeWithException(OperationInvalidException)
                return@suspendCancellableCoroutine
            }
            val hasPermission = PermissionUtils.hasSelfPermissions(fragment.activity, *permissions)
            if (hasPermission) {
                cont.resume(PermissionResult.Granted)
            } else {
                val shouldShowRationale =
                    PermissionUtils.shouldShowRequestPermissionRationale(fragment.activity, *permissions)
                if (shouldShowRationale) {
                    cont.resume(PermissionResult.ShowPermissionRationale(permissions.toList()))
                } else {
                    continuation = cont
                    permissionLauncher.launch(permissions)
                }
            }
            cont.invokeOnCancellation {
                continuation = null
            }
        }
    }

    /**
     * Launches the system request directly with no pre-checks, for use after a rationale has been
     * shown.
     */
    override suspend fun requestAgain(): PermissionResult {
        return suspendCancellableCoroutine { cont ->
            continuation = cont
            permissionLauncher.launch(permissions)
            cont.invokeOnCancellation {
                continuation = null
            }
        }
    }
}
