/*
 * Connects the fragment's layout to its fields: the constructor looks up four required views by
 * id, stores them in the fragment and attaches a back-icon click listener that calls
 * onBackClicked. unbind nulls those fields and the listener; the target is cleared first, so any
 * second unbind throws.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMFeedRecyclerView;

public class UserFeedFragment_ViewBinding implements Unbinder {
    private UserFeedFragment target;
    private View viewIconActionBack;

    public UserFeedFragment_ViewBinding(final UserFeedFragment target, View source) {
        this.target = target;

        // findRequiredView throws when an id is missing from the layout, so a layout change
        // surfaces at bind time and not later as a null field.
        target.panelActionBar = Utils.findRequiredView(source, R.id.panel_action_bar, "field 'panelActionBar'");
        target.labelScreenTitle = Utils.findRequiredViewAsType(source, R.id.label_screen_title, "field 'labelScreenTitle'", TextView.class);
        target.refreshFeed = Utils.findRequiredViewAsType(source, R.id.refresh_feed, "field 'refreshFeed'", SwipeRefreshLayout.class);
        target.videoFeedList = Utils.findRequiredViewAsType(source, R.id.list_video_feed, "field 'videoFeedList'", LMFeedRecyclerView.class);
        viewIconActionBack = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
        viewIconActionBack.setOnClickListener(new BackClickListener(this, target));
    }

    @Override
    public void unbind() {
        UserFeedFragment target = this.target;
        // A second unbind sees the cleared target and throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.panelActionBar = null;
        target.labelScreenTitle = null;
        target.refreshFeed = null;
        target.videoFeedList = null;

        // The click listener is detached so the icon no longer refers back to the fragment.
        viewIconActionBack.setOnClickListener(null);
        viewIconActionBack = null;
    }
}
