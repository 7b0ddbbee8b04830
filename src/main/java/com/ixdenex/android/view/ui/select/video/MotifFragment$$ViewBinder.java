/*
 * Connects MotifFragment's view fields and click, focus and editor handlers to an inflated layout.
 * bind looks up each id in source, casts the view to the field's type and installs listeners that
 * call back into the fragment, and unbind nulls the same fields again. Every lookup is required,
 * so a layout that lacks one of these ids, or holds a view of the wrong type, fails during bind
 * instead of later.
 */
package com.ixdenex.android.view.ui.select.video;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

public class MotifFragment$$ViewBinder<T extends MotifFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted description names the field or
    // method in that error so the failing binding can be found.
    target.iconEmpty = (View) finder.findRequiredView(source, R.id.icon_empty, "field 'iconEmpty'");
    // castView casts the view to the field's declared type, so a view of another class fails here
    // with the same description.
    target.labelError = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.label_error_message, "field 'labelError'"), R.id.label_error_message, "field 'labelError'");
    target.panelSearchTab = (View) finder.findRequiredView(source, R.id.panel_search_tab, "field 'panelSearchTab'");
    // One lookup serves the field and both listeners on it, which is why the description lists all
    // three bindings.
    view = (View) finder.findRequiredView(source, R.id.field_search, "field 'fieldSearch', method 'fieldSearchAction', and method 'onFieldFocus'");
    target.fieldSearch = (EditText) finder.castView(view, R.id.field_search, "field 'fieldSearch'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
          // The returned boolean tells the editor whether the action was consumed.
          // fieldSearchAction returns false for any action other than search, so the default
          // handling for those actions still runs.
          return target.fieldSearchAction(actionId);
        }
      });
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View focusedView, boolean hasFocus) {
          target.onFieldFocus(hasFocus);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.action_cancel_search, "field 'actionCancelSearch' and method 'cancelSearch'");
    target.actionCancelSearch = view;
    // The debouncing listener drops clicks that follow too quickly after one already handled, so a
    // double tap runs cancelSearch only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.cancelSearch();
        }
      });
    target.panelKeywordTab = (View) finder.findRequiredView(source, R.id.panel_keyword_tab, "field 'panelKeywordTab'");
    target.labelKeyword = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.label_keyword, "field 'labelKeyword'"), R.id.label_keyword, "field 'labelKeyword'");
    target.swipeRefreshList = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_list, "field 'swipeRefreshList'"), R.id.swipe_refresh_list, "field 'swipeRefreshList'");
    target.swipeRefreshGrid = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_grid, "field 'swipeRefreshGrid'"), R.id.swipe_refresh_grid, "field 'swipeRefreshGrid'");
    target.motifGrid = (LMSimpleRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.grid_motif, "field 'motifGrid'"), R.id.grid_motif, "field 'motifGrid'");
    target.mediaGrid = (LMSimpleRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.grid_media, "field 'mediaGrid'"), R.id.grid_media, "field 'mediaGrid'");
    target.flipper = (ViewFlipper) finder.castView((View) finder.findRequiredView(source, R.id.flipper_motif, "field 'flipper'"), R.id.flipper_motif, "field 'flipper'");
    // The back icon is bound only for its click handler and no field stores it, so unbind has
    // nothing of its own to clear.
    view = (View) finder.findRequiredView(source, R.id.icon_action_back, "method 'backToList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.backToList();
        }
      });
  }

  /**
   * Nulls each field that bind assigned, so the fragment keeps no view references after unbinding.
   * The listeners installed on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.iconEmpty = null;
    target.labelError = null;
    target.panelSearchTab = null;
    target.fieldSearch = null;
    target.actionCancelSearch = null;
    target.panelKeywordTab = null;
    target.labelKeyword = null;
    target.swipeRefreshList = null;
    target.swipeRefreshGrid = null;
    target.motifGrid = null;
    target.mediaGrid = null;
    target.flipper = null;
  }
}
