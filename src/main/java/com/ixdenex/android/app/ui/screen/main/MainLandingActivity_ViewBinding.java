/*
 * Finds the tab layout, pager and divider by id in the source view, assigns them to the activity's
 * fields, and nulls all three on unbind.
 */
package com.ixdenex.android.app.ui.screen.main;

import com.google.android.material.tabs.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

public class MainLandingActivity_ViewBinding implements Unbinder {
  private MainLandingActivity target;

  public MainLandingActivity_ViewBinding(MainLandingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'tabLayout'", TabLayout.class);
    target.lmViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'lmViewPager'", LMViewPager.class);
    target.navbarDivider = Utils.findRequiredView(source, R.id.nav_bar_divider, "field 'navbarDivider'");
  }

  @Override
  public void unbind() {
    MainLandingActivity target = this.target;
    // Throws on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.lmViewPager = null;
    target.navbarDivider = null;
  }
}
