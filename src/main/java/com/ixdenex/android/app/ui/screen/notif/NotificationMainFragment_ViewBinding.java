/*
 * Looks up the notification screen's app bar, tab layout, title label and pager inside the given
 * root view and assigns them to the fragment's fields; unbind clears those same four fields again.
 */
package com.ixdenex.android.app.ui.screen.notif;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

public class NotificationMainFragment_ViewBinding implements Unbinder {
    private NotificationMainFragment target;

    public NotificationMainFragment_ViewBinding(NotificationMainFragment target, View source) {
        this.target = target;

        target.actionBar = Utils.findRequiredView(source, R.id.appbar, "field 'actionBar'");
        // Each typed lookup throws if the id is missing from the layout or the view found is not
        // of the given class.
        target.panelTabs = Utils.findRequiredViewAsType(source, R.id.panel_tab, "field 'panelTabs'", TabLayout.class);
        target.labelTitle = Utils.findRequiredViewAsType(source, R.id.label_screen_title, "field 'labelTitle'", TextView.class);
        target.pagerNotif = Utils.findRequiredViewAsType(source, R.id.pager_notif, "field 'pagerNotif'", LMViewPager.class);
    }

    @Override
    public void unbind() {
        NotificationMainFragment target = this.target;
        // Calling unbind twice throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBar = null;
        target.panelTabs = null;
        target.labelTitle = null;
        target.pagerNotif = null;
    }
}
