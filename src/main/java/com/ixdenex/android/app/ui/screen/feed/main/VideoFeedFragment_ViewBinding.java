/*
 * Looks up the feed fragment's overlay, tab panel, two tabs with their highlight bars and the
 * video pager inside a root view, stores each in the fragment's fields, and attaches a click
 * listener to each tab. The binding keeps its own references to the two tab views, so unbind can
 * still detach their listeners after the fragment's fields are nulled. Unbind works once per
 * binding: the first call clears everything, and any later call throws.
 */
package com.ixdenex.android.app.ui.screen.feed.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

public class VideoFeedFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value marks the binding as already cleared and makes a
     * second unbind throw instead of touching the fragment again.
     */
    private VideoFeedFragment target;
    
    /**
     * Kept apart from the fragment's fields, which unbind nulls first, so the tab views can still
     * be reached to remove their listeners.
     */
    private View viewFeaturedTab;
    private View viewFollowingTab;
    
    public VideoFeedFragment_ViewBinding(final VideoFeedFragment target, View source) {
        this.target = target;
        target.panelOverlay = Utils.findRequiredView(source, R.id.panel_feed_overlay, "field 'panelOverlay'");
        target.tabPanel = Utils.findRequiredView(source, R.id.panel_tab, "field 'tabPanel'");
        // findRequiredView throws when the id is absent under source and puts the description
        // string in the message, so a layout without this tab fails here at bind time.
        View featuredTab = Utils.findRequiredView(source, R.id.tab_featured, "field 'featuredTab' and method 'onFeaturedTabClicked'");
        target.featuredTab = featuredTab;
        this.viewFeaturedTab = featuredTab;
        featuredTab.setOnClickListener(new FeaturedTabClickListener(this, target));
        target.featuredTabHighlight = Utils.findRequiredView(source, R.id.tab_featured_hightlight_bar, "field 'featuredTabHighlight'");
        View followingTab = Utils.findRequiredView(source, R.id.tab_following, "field 'followingTab' and method 'onFollowingTabClicked'");
        target.followingTab = followingTab;
        this.viewFollowingTab = followingTab;
        followingTab.setOnClickListener(new FollowingTabClickListener(this, target));
        target.followingTabHighlight = Utils.findRequiredView(source, R.id.tab_following_hightlight_bar, "field 'followingTabHighlight'");
        // The typed lookup also checks the view's class, so a layout that uses a different pager
        // class fails here instead of at first use.
        target.feedPager = Utils.findRequiredViewAsType(source, R.id.feed_pager, "field 'feedPager'", LMViewPager.class);
    }
    
    @Override
    public void unbind() {
        final VideoFeedFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else {
            this.target = null;
            target.panelOverlay = null;
            target.tabPanel = null;
            target.featuredTab = null;
            target.featuredTabHighlight = null;
            target.followingTab = null;
            target.followingTabHighlight = null;
            target.feedPager = null;
            // Clearing the listeners drops the listener objects, which were built from this
            // binding and the fragment, from the tab views.
            this.viewFeaturedTab.setOnClickListener(null);
            this.viewFeaturedTab = null;
            this.viewFollowingTab.setOnClickListener(null);
            this.viewFollowingTab = null;
        }
    }
}
