/*
 * Binds FindUserFragment's views from a root view, wires its click handlers and later undoes both.
 * The constructor looks up each required id and writes the view into the fragment's field. For the
 * four clickable views it also keeps a private reference and sets a debouncing listener that calls
 * the matching fragment method. unbind is meant to be called once after the constructor: it clears
 * the fragment's fields and the listeners, and a second call throws.
 */
package com.ixdenex.android.view.ui.friends;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleListView;

/**
 * Binds the user search's views and its click handlers (ButterKnife 10.2.3's binding form, written
 * from the fragment's @BindView and @OnClick members).
 */
public class FindUserFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as cleared.
     */
    private FindUserFragment target;

    /**
     * Kept apart from the fragment's fields so unbind can remove the listeners; the close view has
     * no fragment field, only this reference.
     */
    private View cancelSearchView;
    private View closeView;
    private View inviteView;
    private View refreshView;

    public FindUserFragment_ViewBinding(final FindUserFragment target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if an id is missing from source, naming the quoted field in
        // the message, so a layout without one of these ids fails at bind time.
        target.userList = Utils.findRequiredViewAsType(source, R.id.list_user, "field 'userList'", LMSimpleListView.class);
        target.panelFindUserStart = Utils.findRequiredView(source, R.id.panel_find_user_start, "field 'panelFindUserStart'");
        target.panelError = Utils.findRequiredViewAsType(source, R.id.panel_error, "field 'panelError'", ViewGroup.class);
        target.fieldSearch = Utils.findRequiredViewAsType(source, R.id.field_search, "field 'fieldSearch'", EditText.class);
        target.panelConnectivityError = Utils.findRequiredView(source, R.id.panel_connectivity_error, "field 'panelConnectivityError'");
        view = Utils.findRequiredView(source, R.id.action_cancel_search, "field 'cancelSearch' and method 'cancelSearch'");
        target.cancelSearch = view;
        cancelSearchView = view;
        // The debouncing listener ignores a click that comes before the previous one has been let
        // through, so a quick double tap runs cancelSearch once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.cancelSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_refresh, "field 'refreshAction' and method 'refreshPage'");
        target.refreshAction = view;
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.refreshPage();
            }
        });
        target.resultHeader = Utils.findRequiredViewAsType(source, R.id.label_result_header, "field 'resultHeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.action_invite_friends, "field 'inviteUser' and method 'inviteUser'");
        target.inviteUser = view;
        inviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.inviteUser();
            }
        });
        // Only a click handler is bound here; the fragment has no field for the close button.
        view = Utils.findRequiredView(source, R.id.action_close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        FindUserFragment target = this.target;
        // Reading target and then nulling it makes a second unbind fail at once instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userList = null;
        target.panelFindUserStart = null;
        target.panelError = null;
        target.fieldSearch = null;
        target.panelConnectivityError = null;
        target.cancelSearch = null;
        target.refreshAction = null;
        target.resultHeader = null;
        target.inviteUser = null;

        // Removing the listeners drops the anonymous classes' hold on the fragment through target.
        cancelSearchView.setOnClickListener(null);
        cancelSearchView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
        inviteView.setOnClickListener(null);
        inviteView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
