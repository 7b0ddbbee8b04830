/*
 * Binds the tab bar, music pager and the back and next action views of a SelectMusicActivity from
 * a root view, and wires their click handlers. Each id must exist under the source view. Both
 * action views must be ViewGroups, or castView throws. The clicked views are kept here so that
 * unbind can detach their listeners. unbind runs at most once, because it clears the target
 * reference before anything else.
 */
package com.ixdenex.android.app.ui.screen.selectmusic;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

public class SelectMusicActivity_ViewBinding implements Unbinder {
    private SelectMusicActivity target;
    /**
     * These two fields exist only so unbind can reach the clicked views again to remove their
     * listeners.
     */
    private View viewActionBack;
    private View viewActionNext;

    public SelectMusicActivity_ViewBinding(final SelectMusicActivity target, View source) {
        this.target = target;
        target.panelTab = (TabLayout) Utils.findRequiredViewAsType(source, R.id.panel_tab, "field 'panelTab'", TabLayout.class);
        View view = Utils.findRequiredView(source, R.id.icon_action_back, "field 'actionBack' and method 'navigateBack'");
        target.actionBack = (ViewGroup) Utils.castView(view, R.id.icon_action_back, "field 'actionBack'", ViewGroup.class);
        this.viewActionBack = view;
        view.setOnClickListener(new SelectMusicBackClickListener(this, target));
        // Here the next action finishes the selection, and like the back action it is cast to
        // ViewGroup.
        View view2 = Utils.findRequiredView(source, R.id.icon_action_next, "field 'actionNext' and method 'finishSelection'");
        target.actionNext = (ViewGroup) Utils.castView(view2, R.id.icon_action_next, "field 'actionNext'", ViewGroup.class);
        this.viewActionNext = view2;
        view2.setOnClickListener(new SelectMusicNextClickListener(this, target));
        target.pager = (LMViewPager) Utils.findRequiredViewAsType(source, R.id.pager_music, "field 'pager'", LMViewPager.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SelectMusicActivity target = this.target;
        if (target == null) {
            // Reached on a second unbind, since the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.panelTab = null;
        target.actionBack = null;
        target.actionNext = null;
        target.pager = null;
        // Removing the listeners frees the references to the activity that they were given at
        // construction.
        this.viewActionBack.setOnClickListener(null);
        this.viewActionBack = null;
        this.viewActionNext.setOnClickListener(null);
        this.viewActionNext = null;
    }
}
