/*
 * Binds the children of a RelativeLayout-rooted screen to final fields: a refresh button, a result
 * header, a user list, a connectivity-error panel, a swipe-refresh container and a nested error
 * view. inflate builds the tree and passes it to bind. bind looks up each id in order and throws
 * naming the first one missing. The view under panel_error is not stored directly; it is wrapped
 * by ErrorStateBinding.bind, so panelError exposes that nested binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

public final class UserSearchBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final AppCompatButton actionRefresh;

    public final TextView labelResultHeader;

    public final LMSimpleRecyclerView listUser;

    public final LinearLayout panelConnectivityError;

    /**
     * A nested binding rather than a view, built from the view found under panel_error; its
     * children are reached through this object.
     */
    public final ErrorStateBinding panelError;

    public final SwipeRefreshLayout swipeRefresh;

    private UserSearchBinding(RelativeLayout rootView,
            AppCompatButton actionRefresh, TextView labelResultHeader,
            LMSimpleRecyclerView listUser,
            LinearLayout panelConnectivityError, ErrorStateBinding panelError,
            SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.actionRefresh = actionRefresh;
        this.labelResultHeader = labelResultHeader;
        this.listUser = listUser;
        this.panelConnectivityError = panelConnectivityError;
        this.panelError = panelError;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * parent supplies layout params during inflation. The root is added to parent only when
     * attachToParent is true, which requires a non-null parent.
     */
    public static UserSearchBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search_ixdenex_users, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserSearchBinding bind(View rootView) {
        // Holds the id under test so a break leaves the failed one for the message.
        int id;
        missingId: {
            id = R.id.action_refresh;
            AppCompatButton actionRefresh = ViewBindings.findChildViewById(rootView, id);
            if (actionRefresh == null) {
                break missingId;
            }

            id = R.id.label_result_header;
            TextView labelResultHeader = ViewBindings.findChildViewById(rootView, id);
            if (labelResultHeader == null) {
                break missingId;
            }

            id = R.id.list_user;
            LMSimpleRecyclerView listUser = ViewBindings.findChildViewById(rootView, id);
            if (listUser == null) {
                break missingId;
            }

            id = R.id.panel_connectivity_error;
            LinearLayout panelConnectivityError = ViewBindings.findChildViewById(rootView, id);
            if (panelConnectivityError == null) {
                break missingId;
            }

            id = R.id.panel_error;
            // Typed as plain View, since its only use is as input to ErrorStateBinding.bind below.
            View panelError = ViewBindings.findChildViewById(rootView, id);
            if (panelError == null) {
                break missingId;
            }
            // Runs before the swipe_refresh check, so any exception thrown inside
            // ErrorStateBinding.bind propagates from here while id still holds R.id.panel_error.
            ErrorStateBinding binding_panelError = ErrorStateBinding.bind(panelError);

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // The RelativeLayout cast runs only after every lookup and the nested bind have
            // succeeded.
            return new UserSearchBinding((RelativeLayout) rootView, actionRefresh, labelResultHeader,
                    listUser, panelConnectivityError, binding_panelError, swipeRefresh);
        }
        // getResourceName converts the failed numeric id into its package:type/entry name; this
        // line runs only after a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
