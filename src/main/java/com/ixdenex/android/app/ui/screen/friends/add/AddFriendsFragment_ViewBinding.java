/*
 * Fills the fragment's seven view fields by looking up each required id in the given root view,
 * and nulls them again on unbind. ButterKnife's findRequiredViewAsType throws if an id is missing
 * or has the wrong type, so the layout must contain all of them. unbind may run only once.
 */
package com.ixdenex.android.app.ui.screen.friends.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

public class AddFriendsFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which is how a second unbind call is detected.
     */
    private AddFriendsFragment target;

    public AddFriendsFragment_ViewBinding(AddFriendsFragment target, View source) {
        this.target = target;

        target.listAddFriends = Utils.findRequiredViewAsType(source, R.id.list_add_friends, "field 'listAddFriends'", LMSimpleRecyclerView.class);
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.icon_action_next, "field 'nextBtn'", TextView.class);
        target.labelScreenTitle = Utils.findRequiredViewAsType(source, R.id.label_screen_title, "field 'labelScreenTitle'", TextView.class);
        target.panelActionBar = Utils.findRequiredViewAsType(source, R.id.panel_action_bar, "field 'panelActionBar'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.iconEmpty = Utils.findRequiredViewAsType(source, R.id.icon_empty, "field 'iconEmpty'", ImageView.class);
        target.labelErrorMessage = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelErrorMessage'", TextView.class);

    }

    @Override
    public void unbind() {
        AddFriendsFragment target = this.target;
        // A repeated unbind throws instead of silently nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.listAddFriends = null;
        target.nextBtn = null;
        target.labelScreenTitle = null;
        target.panelActionBar = null;
        target.progressBar = null;
        target.iconEmpty = null;
        target.labelErrorMessage = null;
    }
}
