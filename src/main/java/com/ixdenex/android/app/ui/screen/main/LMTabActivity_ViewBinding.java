/*
 * Binds the tab activity's tab layout, pager, divider and notification banner to their views in
 * the inflated layout, and clears those fields again on unbind.
 */
package com.ixdenex.android.app.ui.screen.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.ForegroundNotificationBanner;
import com.ixdenex.android.app.ui.common.widgets.LMViewPager;

public class LMTabActivity_ViewBinding implements Unbinder {
    private LMTabActivity target;

    /**
     * Each lookup is required, so a missing id or a view of another type makes ButterKnife throw
     * with the quoted field name; the layout must contain all four views.
     */
    public LMTabActivity_ViewBinding(LMTabActivity target, View source) {
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'tabLayout'", TabLayout.class);
        target.lmViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'lmViewPager'", LMViewPager.class);
        target.navbarDivider = Utils.findRequiredView(source, R.id.nav_bar_divider, "field 'navbarDivider'");
        target.notificationBanner = Utils.findRequiredViewAsType(source, R.id.notification_banner, "field 'notificationBanner'", ForegroundNotificationBanner.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Nulling the stored target first marks this binding as used, so a second unbind finds it
        // null and throws instead of clearing again.
        LMTabActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.tabLayout = null;
            target.lmViewPager = null;
            target.navbarDivider = null;
            target.notificationBanner = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
