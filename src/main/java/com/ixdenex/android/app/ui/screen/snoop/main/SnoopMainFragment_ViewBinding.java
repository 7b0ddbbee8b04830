/*
 * Assigns SnoopMainFragment's six bound view fields from the inflated source view by id.
 * findRequiredViewAsType fails when a view is missing or of the wrong type. unbind nulls the same
 * fields once and rejects a second call.
 */
package com.ixdenex.android.app.ui.screen.snoop.main;

import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

public class SnoopMainFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already released.
   */
  private SnoopMainFragment target;

  public SnoopMainFragment_ViewBinding(SnoopMainFragment target, View source) {
    this.target = target;

    // The multiplier labels and adapters are not bound here; SnoopMainFragment.initViews derives
    // them from these views afterwards.
    target.challengeEntriesContentPager = Utils.findRequiredViewAsType(source, R.id.pager_snoop, "field 'challengeEntriesContentPager'", LMViewPager.class);
    target.challengeEntriesContentTabNavigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'challengeEntriesContentTabNavigation'", TabLayout.class);
    target.chanceDisplayPanel = Utils.findRequiredViewAsType(source, R.id.panel_chance_display_bar, "field 'chanceDisplayPanel'", LinearLayout.class);
    target.newTabChanceMultiplierView = Utils.findRequiredViewAsType(source, R.id.new_tab_chance_multiplier, "field 'newTabChanceMultiplierView'", ViewGroup.class);
    target.trendTabChanceMultiplierView = Utils.findRequiredViewAsType(source, R.id.trend_tab_chance_multiplier, "field 'trendTabChanceMultiplierView'", ViewGroup.class);
    target.challengeBannerFeed = Utils.findRequiredViewAsType(source, R.id.feed_banner, "field 'challengeBannerFeed'", SnoopBannerFeedRecyclerView.class);
  }

  @Override
  public void unbind() {
    SnoopMainFragment target = this.target;
    // Copying target into a local lets the fields be nulled after this.target is cleared, and a
    // repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.challengeEntriesContentPager = null;
    target.challengeEntriesContentTabNavigation = null;
    target.chanceDisplayPanel = null;
    target.newTabChanceMultiplierView = null;
    target.trendTabChanceMultiplierView = null;
    target.challengeBannerFeed = null;
  }
}
