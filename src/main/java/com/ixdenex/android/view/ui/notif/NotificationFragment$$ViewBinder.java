/*
 * Binds NotificationFragment's views: bind looks up each id under source, stores six views in the
 * fragment's fields and attaches click listeners that call signup, refreshPage and back, while
 * unbind nulls those fields again. The fields are assigned directly, so they cannot be private on
 * the fragment.
 */
package com.ixdenex.android.view.ui.notif;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleListView;

public class NotificationFragment$$ViewBinder<T extends NotificationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not found under source and names the field in its
        // message, so every id bound here must be present in the inflated content.
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'refreshNotifications'");
        target.refreshNotifications = finder.castView(view, R.id.swipe_refresh, "field 'refreshNotifications'");
        view = finder.findRequiredView(source, R.id.list_notifs, "field 'notifList'");
        target.notifList = finder.castView(view, R.id.list_notifs, "field 'notifList'");
        view = finder.findRequiredView(source, R.id.action_signup, "field 'actionSignup' and method 'signup'");
        target.actionSignup = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after one it has just
        // handled, so a quick double tap calls signup once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signup();
            }
        });
        view = finder.findRequiredView(source, R.id.label_empty, "field 'labelEmpty'");
        target.labelEmpty = view;
        view = finder.findRequiredView(source, R.id.panel_connectivity_error, "field 'panelConnectivityError'");
        target.panelConnectivityError = view;
        view = finder.findRequiredView(source, R.id.action_refresh, "field 'refreshAction' and method 'refreshPage'");
        target.refreshAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refreshPage();
            }
        });
        // The back icon only gets a listener and no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.icon_action_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.refreshNotifications = null;
        target.notifList = null;
        target.actionSignup = null;
        target.labelEmpty = null;
        target.panelConnectivityError = null;
        target.refreshAction = null;
    }
}
