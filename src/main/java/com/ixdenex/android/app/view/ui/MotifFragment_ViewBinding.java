/*
 * Connects MotifFragment's view fields and handlers to views looked up in a root view, and undoes
 * that in unbind. The constructor assigns each required view to the target's field. It also
 * attaches listeners that forward the search field's editor action and focus changes, and clicks
 * on the cancel and back views, to the fragment's methods. The views carrying listeners are kept
 * in private fields so unbind can detach them; unbind works only once.
 */
package com.ixdenex.android.app.view.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.LMViewFlipper;

public class MotifFragment_ViewBinding<T extends MotifFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the two listeners set on the search field.
   */
  private View fieldSearchView;

  private View cancelSearchView;

  private View backActionView;

  public MotifFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing, naming the field or method from the
    // description string.
    target.panelError = Utils.findRequiredView(source, R.id.panel_error, "field 'panelError'");
    target.labelError = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelError'", TextView.class);
    target.panelSearchTab = Utils.findRequiredView(source, R.id.panel_search_tab, "field 'panelSearchTab'");
    View view;
    // One view backs a field and two handlers, so it is looked up once and then cast separately
    // for the field.
    view = Utils.findRequiredView(source, R.id.field_search, "field 'fieldSearch', method 'fieldSearchAction', and method 'onFieldFocus'");
    target.fieldSearch = Utils.castView(view, R.id.field_search, "field 'fieldSearch'", EditText.class);
    fieldSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The fragment's return value decides whether the editor action is consumed.
        return target.fieldSearchAction(actionId);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onFieldFocus(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_cancel_search, "field 'actionCancelSearch' and method 'cancelSearch'");
    target.actionCancelSearch = view;
    cancelSearchView = view;
    // Butter Knife's debouncing listener drops clicks that come too soon after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelSearch();
      }
    });
    target.panelKeywordTab = Utils.findRequiredView(source, R.id.panel_keyword_tab, "field 'panelKeywordTab'");
    target.labelKeyword = Utils.findRequiredViewAsType(source, R.id.label_keyword, "field 'labelKeyword'", TextView.class);
    target.swipeRefreshList = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_list, "field 'swipeRefreshList'", SwipeRefreshLayout.class);
    target.swipeRefreshGrid = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_grid, "field 'swipeRefreshGrid'", SwipeRefreshLayout.class);
    target.featuredMotifListGrid = Utils.findRequiredViewAsType(source, R.id.grid_motif, "field 'featuredMotifListGrid'", LMSimpleRecyclerView.class);
    target.motifContentGrid = Utils.findRequiredViewAsType(source, R.id.grid_media, "field 'motifContentGrid'", LMSimpleRecyclerView.class);
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper_motif, "field 'flipper'", LMViewFlipper.class);
    // The back icon has no field in the fragment, only a click handler, so only this binding keeps
    // it.
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onMotifContentBackActionClicked'");
    backActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMotifContentBackActionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field so the fragment does not keep the destroyed views.
    target.panelError = null;
    target.labelError = null;
    target.panelSearchTab = null;
    target.fieldSearch = null;
    target.actionCancelSearch = null;
    target.panelKeywordTab = null;
    target.labelKeyword = null;
    target.swipeRefreshList = null;
    target.swipeRefreshGrid = null;
    target.featuredMotifListGrid = null;
    target.motifContentGrid = null;
    target.flipper = null;

    ((TextView) fieldSearchView).setOnEditorActionListener(null);
    fieldSearchView.setOnFocusChangeListener(null);
    fieldSearchView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
    backActionView.setOnClickListener(null);
    backActionView = null;

    // Clearing target last is what makes a later unbind fail the check above.
    this.target = null;
  }
}
