/*
 * Binds the filter list and toggle into FilterEditorOption and attaches a click listener to the
 * filter panel. The panel is not stored on the target, so the binding keeps its own reference to
 * remove that listener on unbind.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class FilterEditorOption_ViewBinding implements Unbinder {
  private FilterEditorOption target;

  private View viewFilterPanel;

  public FilterEditorOption_ViewBinding(final FilterEditorOption target, View source) {
    this.target = target;

    View view;
    target.filterList = Utils.findRequiredViewAsType(source, R.id.list_filters, "field 'filterList'", RecyclerView.class);
    target.filterToggle = Utils.findRequiredView(source, R.id.toggle_filter, "field 'filterToggle'");
    // The panel is required as well; since no field receives it, its description names the method
    // it triggers.
    view = Utils.findRequiredView(source, R.id.panel_filter_item, "method 'activateFilterOptions'");
    viewFilterPanel = view;
    view.setOnClickListener(new FilterPanelClickListener(this, target));
  }

  @Override
  public void unbind() {
    FilterEditorOption target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterList = null;
    target.filterToggle = null;

    viewFilterPanel.setOnClickListener(null);
    viewFilterPanel = null;
  }
}
