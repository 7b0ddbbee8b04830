package com.ixdenex.android.core.ui.base.mvp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.model.helper.PermissionRequester;
import com.ixdenex.android.core.navigation.screen.args.FriendsRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The older base in the form the tabbed feed screens name it: the view contract is the one
 * {@link #initViews()} builds; the saved state comes back through {@link #restoreState(Bundle)}
 * (on create) and {@link #onRestoreInstanceState(Bundle)} (once the views exist); the dialogs it
 * shows are dismissed together; the storage permission rationale reaches
 * {@link #onShowPermissionRationale(PermissionRequest)}.
 *
 * @param <P> the presenter
 * @param <V> the view contract
 */
public abstract class BaseMvpFragment<P, V> extends com.ixdenex.android.core.ui.base.fragment.mvp.BaseMvpFragment<P, V> {

    /** Whether network failures are shown as dialogs (the spinners stop either way). */
    protected boolean hasNetworkTimeout = true;

    private final List<Dialog> dialogs = new ArrayList<>();

    public V initViews() {
        return null;
    }

    @Override
    public V createView() {
        return initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onRestoreInstanceState(Bundle inState) {
    }

    /** The host showed this screen's tab. */
    public void onTabSelected() {
    }

    /** The host's tab of this screen was selected again. */
    public void scrollToTop() {
    }

    /** The host's back stack changed; true when this screen is the one shown. */
    public boolean onBackstackChanged() {
        return isVisible();
    }

    public Context getContextSafe() {
        return requireContext();
    }

    public Resources getResourcesSafe() {
        return requireContext().getResources();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public void runOnUiThread(Runnable action) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    public void setPermissionRequester(PermissionRequester requester) {
        registerPermissionRequester(requester);
    }

    @Override
    public void showPermissionRationale(PermissionRequest request) {
        onShowPermissionRationale(request);
    }

    public void onShowPermissionRationale(PermissionRequest request) {
        request.proceed();
    }

    /** A dialog with a positive and a negative button, both reported to the listener. */
    public void showAlertDialog(String title, String message, String positive, String negative,
                                DialogInterface.OnClickListener listener) {
        if (getContext() == null) return;
        dialogs.add(new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
            .setPositiveButton(positive, listener).setNegativeButton(negative, listener).show());
    }

    /** Dismisses the dialogs this screen showed, its progress dialog among them. */
    public void dismissDialogs() {
        hideLoading();
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
    }

    public void showToast(String message) {
        showMessage(message);
    }

    /** The formatted string resource, to show. */
    public String showToastText(int resId, Object... args) {
        return getString(resId, args);
    }

    protected FriendsRepository getFriendsRepository() {
        return new FriendsRepository();
    }
}
