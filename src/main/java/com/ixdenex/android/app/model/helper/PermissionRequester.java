/*
 * Runs runtime permission requests for a Fragment. requestPermissions stores each
 * PermissionResultListener under a new request code. It answers at once when the permissions are
 * already held; otherwise it either asks the PermissionCallback to show a rationale or lets the
 * fragment make the request. The system's answer comes back through onRequestPermissionsResult,
 * which finds the listener by code, notifies it and removes it. The fragment is held weakly, so a
 * fragment that is gone or detached ends in onFailure with OperationInvalidException.
 */
package com.ixdenex.android.app.model.helper;

import android.Manifest;
import android.os.Build;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import app.navigation.PermissionResultHandler;
import com.ixdenex.android.domain.error.OperationInvalidException;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionRequester implements PermissionResultHandler {
    private final WeakReference<Fragment> fragmentRef;
    private final PermissionCallback callback;
    /**
     * Maps request codes to the listeners waiting on them; entries leave only through
     * dispatchResult.
     */
    private final SparseArray<PermissionResultListener> pendingRequests = new SparseArray<>();
    private final String[] permissions;
    /**
     * Only ever increases, so each request gets its own code; for example, the third call uses
     * code 2.
     */
    private int nextRequestCode = 0;

    public PermissionRequester(Fragment f, PermissionCallback c, String[] p) {
        this.fragmentRef = new WeakReference<>(f);
        this.callback = c;
        // From Android 10, WRITE_EXTERNAL_STORAGE is dropped, so {CAMERA, WRITE_EXTERNAL_STORAGE}
        // becomes {CAMERA}. The dropped permission is then neither requested nor counted in the
        // check for permissions already granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<String> list = new ArrayList<>();
            for(String s : p) {
                if(!s.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    list.add(s);
                }
            }
            permissions = list.toArray(new String[0]);
        } else {
            permissions = p;
        }
    }

    private void completeRequest(PermissionResultListener listener, boolean result) {
        dispatchResult(listener, result, false);
    }

    /**
     * A failed dispatch always reports onFailure; otherwise the result picks onGranted or
     * onRejected. A null listener, as happens for a code that is not pending, does nothing.
     */
    private void dispatchResult(PermissionResultListener listener, boolean result, boolean failed) {
        if(listener == null) {
            return;
        }

        if(failed) {
            listener.onFailure(OperationInvalidException.INSTANCE);
        } else {
            if(result) {
                listener.onGranted();
            } else {
                listener.onRejected();
            }
        }

        // Only a listener still pending is removed. Its code is not reused, so a later request
        // cannot take the key of one still pending.
        int index = pendingRequests.indexOfValue(listener);
        if(index >= 0 && index < pendingRequests.size()) {
            pendingRequests.removeAt(index);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // SparseArray.get gives null for a code that is not pending, and dispatchResult accepts
        // that.
        PermissionResultListener l = pendingRequests.get(requestCode);
        Fragment f = fragmentRef.get();
        // A fragment that has been collected or detached cannot check permissions, so the listener
        // fails instead.
        if(f == null || !f.isAdded()) {
            dispatchResult(l, false, true);
            return;
        }

        // This checks the permissions array passed in by the system, which hides the field of the
        // same name.
        if(!PermissionUtils.hasSelfPermissions(f.getActivity(), permissions)) {
            completeRequest(l, false);
            callback.onGranted();
            return;
        }

        // Check that the request was granted
        if(PermissionUtils.verifyPermissions(grantResults)) {
            // Permission has been granted
            completeRequest(l, true);
        } else {
            completeRequest(l, false);
            // Permission was denied
            if(!PermissionUtils.shouldShowRequestPermissionRationale(f.getActivity(), permissions)) {
                callback.onDenied();
            } else {
                callback.onGranted();
            }
        }
    }

    /**
     * The listener is registered before any check, so even an immediate grant goes through
     * dispatchResult and clears the entry.
     */
    public void requestPermissions(PermissionResultListener l) {
        Fragment f = fragmentRef.get();

        // if fragment is gone
        if(f == null) {
            l.onFailure(OperationInvalidException.INSTANCE);
            return;
        }

        if(!f.isAdded()) {
            l.onFailure(OperationInvalidException.INSTANCE);
            return;
        }

        pendingRequests.put(nextRequestCode++, l);

        // if permissions already granted
        if(PermissionUtils.hasSelfPermissions(f.getActivity(), permissions)) {
            completeRequest(l, true);
        } else {
            // display reason for the rationale
            if(PermissionUtils.shouldShowRequestPermissionRationale(f.getActivity(), permissions)) {
                callback.showRationale(new RetryPermissionCallback(l));
            } else {
                // The code is found again by identity, which gives nextRequestCode - 1 unless the
                // same listener is already pending under a lower code.
                f.requestPermissions(permissions, pendingRequests.keyAt(pendingRequests.indexOfValue(l)));
            }
        }
    }

    /**
     * Passed to showRationale so that the screen can resume or give up a request that is still
     * held under its code.
     */
    private class RetryPermissionCallback implements PermissionRetryCallback {
        final PermissionResultListener resultListener;

        RetryPermissionCallback(PermissionResultListener l) {
            this.resultListener = l;
        }

        @Override
        public void retry() {
            Fragment f = fragmentRef.get();
            if(f == null) {
                dispatchResult(resultListener, false, true);
                return;
            }
            // Looks up the code by listener, so it expects the entry to be still pending when
            // retry is called.
            f.requestPermissions(permissions, pendingRequests.keyAt(pendingRequests.indexOfValue(resultListener)));
        }

        @Override
        public void cancel() {
            // Rejects the listener and clears its entry from the pending map.
            completeRequest(resultListener, false);
            callback.onGranted();
        }
    }
}
