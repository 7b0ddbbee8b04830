package com.ixdenex.android.core.ui.base.fragment.mvp;

import androidx.annotation.NonNull;

import com.ixdenex.android.app.model.helper.PermissionCallback;
import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.model.helper.PermissionRequester;
import com.ixdenex.android.app.model.helper.PermissionRetryCallback;
import com.ixdenex.android.dvpc.core.ViewLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The older base in the form the core layer's screens name it: the view contract is built in
 * {@link #attachView()}; the screen is the callback of the storage permission requesters it
 * registers, and shows their outcomes through its rationale / blocked / denied hooks.
 *
 * @param <P> the presenter
 * @param <V> the view contract
 */
public abstract class BaseMvpFragment<P, V> extends com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment<P, V>
        implements PermissionCallback {

    private final List<PermissionRequester> permissionRequesters = new ArrayList<>();

    /** The view contract handed to the presenter, built once the views are bound. */
    public ViewLayer attachView() {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V createView() {
        return (V) attachView();
    }

    /** The requester gets the permission results this screen receives. */
    protected void registerPermissionRequester(PermissionRequester requester) {
        permissionRequesters.add(requester);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PermissionRequester requester : new ArrayList<>(permissionRequesters)) {
            requester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Asks the user to allow the permission; the request goes on or ends as they answer. */
    public void showPermissionRationale(PermissionRequest request) {
        request.proceed();
    }

    /** The permission was refused for good (the system no longer asks). */
    public void onStorageBlocked() {
    }

    /** The user turned the permission down this time. */
    public void onStorageDenied() {
    }

    @Override
    public void showRationale(final PermissionRetryCallback retry) {
        showPermissionRationale(new PermissionRequest() {
            @Override
            public void proceed() {
                retry.retry();
            }

            @Override
            public void cancel() {
                retry.cancel();
            }
        });
    }

    @Override
    public void onDenied() {
        onStorageBlocked();
    }

    /** The requester calls this when the user turned the request down and may be asked again. */
    @Override
    public void onGranted() {
        onStorageDenied();
    }
}
