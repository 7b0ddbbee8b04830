/*
 * Binds LMLandingActivity's four view fields from the layout by id, and clears them in unbind.
 * Each lookup uses findRequiredView, which fails with the given field description if the view is
 * absent. castView then converts the view to the field's declared type.
 */
package com.ixdenex.android.view.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdenex.android.R;

public class LMLandingActivity$$ViewBinder<T extends LMLandingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_main, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager_main, "field 'pager'");
    view = finder.findRequiredView(source, R.id.panel_save_progress, "field 'panelSaveProgress'");
    // panelSaveProgress is declared as a plain View, so no cast step is needed.
    target.panelSaveProgress = view;
    view = finder.findRequiredView(source, R.id.value_progress, "field 'valueSaveProgress'");
    target.valueSaveProgress = finder.castView(view, R.id.value_progress, "field 'valueSaveProgress'");
    view = finder.findRequiredView(source, R.id.progress_save, "field 'saveProgress'");
    target.saveProgress = finder.castView(view, R.id.progress_save, "field 'saveProgress'");
  }

  /**
   * Nulls the same four fields so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.panelSaveProgress = null;
    target.valueSaveProgress = null;
    target.saveProgress = null;
  }
}
