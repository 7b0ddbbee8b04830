/*
 * Connects the fragment's annotated view fields and click methods to views found under a given
 * root, and removes those connections in unbind. The constructor looks up each id with
 * Utils.findRequired*, which fails with an error naming the field or method when a view is
 * missing. Clicks go through DebouncingOnClickListener, which drops a repeated tap that arrives
 * before the current one finishes. unbind clears the fields and listeners, and a second call
 * throws.
 */
package com.ixdenex.android.view.ui.friends;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleListView;

public class UserListFragment_ViewBinding<T extends UserListFragment> implements Unbinder {
    /**
     * Nulled in unbind. It serves as the marker that the bindings were already cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can detach their click listeners. The back view has no matching field on
     * the fragment.
     */
    private View findFriendsView;
    private View refreshActionView;
    private View backView;

    public UserListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.screenTitle = Utils.findRequiredViewAsType(source, R.id.label_screen_title, "field 'screenTitle'", TextView.class);
        target.userList = Utils.findRequiredViewAsType(source, R.id.list_user, "field 'userList'", LMSimpleListView.class);
        target.labelEmpty = Utils.findRequiredViewAsType(source, R.id.label_empty, "field 'labelEmpty'", TextView.class);
        // The description is used in the error message when the id is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.action_find_friends, "field 'findFriends' and method 'inviteFriends'");
        target.findFriends = view;
        findFriendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inviteFriends();
            }
        });
        target.refreshUserList = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshUserList'", SwipeRefreshLayout.class);
        target.panelConnectivityError = Utils.findRequiredView(source, R.id.panel_connectivity_error, "field 'panelConnectivityError'");
        view = Utils.findRequiredView(source, R.id.action_refresh, "field 'refreshAction' and method 'refreshPage'");
        target.refreshAction = view;
        refreshActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refreshPage();
            }
        });
        // Bound only for its click, which finishes the host activity through back.
        view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind, since the view references below are already null after
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.screenTitle = null;
        target.userList = null;
        target.labelEmpty = null;
        target.findFriends = null;
        target.refreshUserList = null;
        target.panelConnectivityError = null;
        target.refreshAction = null;

        // Removing the listeners drops the references they hold to the fragment.
        findFriendsView.setOnClickListener(null);
        findFriendsView = null;
        refreshActionView.setOnClickListener(null);
        refreshActionView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
