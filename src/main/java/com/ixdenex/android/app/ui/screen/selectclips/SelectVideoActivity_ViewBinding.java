/*
 * Binds the tab bar, pager, title and the two action views of a SelectVideoActivity from a root
 * view, and wires the back and next click handlers. Each id must exist under the source view. The
 * clicked views are kept in fields so that unbind can detach their listeners. unbind clears the
 * target reference first, so a second call throws.
 */
package com.ixdenex.android.app.ui.screen.selectclips;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

public class SelectVideoActivity_ViewBinding implements Unbinder {
    private SelectVideoActivity target;
    /**
     * Held only so unbind can remove the listeners from the back and next views.
     */
    private View viewActionBack;
    private View viewActionNext;

    public SelectVideoActivity_ViewBinding(final SelectVideoActivity target, View source) {
        this.target = target;
        target.panelTab = (TabLayout) Utils.findRequiredViewAsType(source, R.id.panel_tab, "field 'panelTab'", TabLayout.class);
        target.pager = (LMViewPager) Utils.findRequiredViewAsType(source, R.id.pager_video, "field 'pager'", LMViewPager.class);
        View view = Utils.findRequiredView(source, R.id.icon_action_back, "field 'actionBack' and method 'navigateBack'");
        // castView requires the back icon to be a ViewGroup, while actionNext below stays a plain
        // View with no cast.
        target.actionBack = (ViewGroup) Utils.castView(view, R.id.icon_action_back, "field 'actionBack'", ViewGroup.class);
        this.viewActionBack = view;
        view.setOnClickListener(new SelectVideoBackClickListener(this, target));
        // One lookup feeds both the actionNext field and the handler that calls navigateNext.
        View view2 = Utils.findRequiredView(source, R.id.icon_action_next, "field 'actionNext' and method 'navigateNext'");
        target.actionNext = view2;
        this.viewActionNext = view2;
        view2.setOnClickListener(new SelectVideoNextClickListener(this, target));
        target.labelTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.label_screen_title, "field 'labelTitle'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SelectVideoActivity target = this.target;
        if (target == null) {
            // The target reference is cleared before the fields, so a repeated unbind fails at
            // this check and touches nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.panelTab = null;
        target.pager = null;
        target.actionBack = null;
        target.actionNext = null;
        target.labelTitle = null;
        // Listeners are removed after the target's fields are nulled, which drops the references
        // to the activity that they hold.
        this.viewActionBack.setOnClickListener(null);
        this.viewActionBack = null;
        this.viewActionNext.setOnClickListener(null);
        this.viewActionNext = null;
    }
}
