package com.ixdenex.android.core.presentation.base.view.mvp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.model.helper.PermissionRequester;

/**
 * The older base in the form the presentation layer's screens name it: the view contract is the
 * one {@link #initView()} builds; the screen's arguments are kept in its saved state and handed
 * back through {@link #applyArguments(Bundle)} and {@link #restoreSelectedTab(Bundle)} once its
 * views exist again; the storage permission outcomes reach the onStoragePermission hooks.
 *
 * @param <P> the presenter
 * @param <V> the view contract
 */
public abstract class BaseMvpFragment<P, V> extends com.ixdenex.android.core.ui.base.fragment.mvp.BaseMvpFragment<P, V> {

    @Override
    public V createView() {
        return initView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getArguments() != null) {
            outState.putAll(getArguments());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            applyArguments(savedInstanceState);
            restoreSelectedTab(savedInstanceState);
        }
    }

    /** The screen's state saved before it was recreated (its arguments among it). */
    protected void applyArguments(Bundle savedInstanceState) {
    }

    /** Selects again the page the saved state names. */
    public void restoreSelectedTab(Bundle savedInstanceState) {
    }

    public Navigator getNavigationController() {
        return getNavigator();
    }

    public void setPermissionRequester(PermissionRequester requester) {
        registerPermissionRequester(requester);
    }

    public void showLoadingState() {
        showLoading();
    }

    public void hideLoadingState() {
        hideLoading();
    }

    @Override
    public void onStorageDenied() {
        onStoragePermissionDenied();
    }

    @Override
    public void onStorageBlocked() {
        onStoragePermissionBlocked();
    }

    @Override
    public void showPermissionRationale(PermissionRequest request) {
        showStoragePermissionRationale(request);
    }

    public void onStoragePermissionDenied() {
    }

    public void onStoragePermissionBlocked() {
    }

    /** Asks the user to allow the permission; the request goes on or ends as they answer. */
    public void showStoragePermissionRationale(PermissionRequest request) {
        request.proceed();
    }
}
