/*
 * Binds the views of a MotifFragment from a root view and wires two click handlers, then undoes
 * all of it in unbind. The constructor looks up each required id under the source view with Butter
 * Knife's Utils, which throws when an id is missing, and writes the result into the fragment's
 * fields. The two clickable views are also kept here, because unbind needs them to detach their
 * listeners. unbind clears the target reference first, so the binding can be undone only once.
 */
package com.ixdenex.android.app.ui.screen.selectclips;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.LMViewFlipper;

public class MotifFragment_ViewBinding implements Unbinder {
    private MotifFragment target;
    /**
     * Kept only so unbind can remove the listener from the keyword panel.
     */
    private View viewKeywordPanel;
    /**
     * The back icon is never stored on the fragment, so this field is the only way to detach its
     * listener later.
     */
    private View viewActionBack;

    public MotifFragment_ViewBinding(final MotifFragment target, View source) {
        this.target = target;
        target.panelError = Utils.findRequiredView(source, R.id.panel_error, "field 'panelError'");
        target.labelError = (TextView) Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelError'", TextView.class);
        target.ixdenexSearchView = (IxdenexSearchView) Utils.findRequiredViewAsType(source, R.id.panel_search_tab, "field 'ixdenexSearchView'", IxdenexSearchView.class);
        // One lookup serves both the panelKeywordTab field and the click handler, so the field and
        // the listener always refer to the same view.
        View view = Utils.findRequiredView(source, R.id.panel_keyword_tab, "field 'panelKeywordTab' and method 'onMotifKeywordPanelClicked'");
        target.panelKeywordTab = view;
        this.viewKeywordPanel = view;
        // The listener holds this binding and the fragment, which is why unbind must clear it.
        view.setOnClickListener(new MotifKeywordPanelClickListener(this, target));
        target.labelKeyword = (TextView) Utils.findRequiredViewAsType(source, R.id.label_keyword, "field 'labelKeyword'", TextView.class);
        target.swipeRefreshList = (SwipeRefreshLayout) Utils.findRequiredViewAsType(source, R.id.swipe_refresh_list, "field 'swipeRefreshList'", SwipeRefreshLayout.class);
        target.swipeRefreshGrid = (SwipeRefreshLayout) Utils.findRequiredViewAsType(source, R.id.swipe_refresh_grid, "field 'swipeRefreshGrid'", SwipeRefreshLayout.class);
        target.featuredMotifListGrid = (LMSimpleRecyclerView) Utils.findRequiredViewAsType(source, R.id.grid_motif, "field 'featuredMotifListGrid'", LMSimpleRecyclerView.class);
        target.motifContentGrid = (LMSimpleRecyclerView) Utils.findRequiredViewAsType(source, R.id.grid_media, "field 'motifContentGrid'", LMSimpleRecyclerView.class);
        target.flipper = (LMViewFlipper) Utils.findRequiredViewAsType(source, R.id.flipper_motif, "field 'flipper'", LMViewFlipper.class);
        View view2 = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onMotifContentBackActionClicked'");
        this.viewActionBack = view2;
        view2.setOnClickListener(new MotifBackClickListener(this, target));
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MotifFragment target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.panelError = null;
        target.labelError = null;
        target.ixdenexSearchView = null;
        target.panelKeywordTab = null;
        target.labelKeyword = null;
        target.swipeRefreshList = null;
        target.swipeRefreshGrid = null;
        target.featuredMotifListGrid = null;
        target.motifContentGrid = null;
        target.flipper = null;
        // Dropping the listeners releases the references they hold to the binding and the
        // fragment, after the fragment's fields are already nulled.
        this.viewKeywordPanel.setOnClickListener(null);
        this.viewKeywordPanel = null;
        this.viewActionBack.setOnClickListener(null);
        this.viewActionBack = null;
    }
}
