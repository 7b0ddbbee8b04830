/*
 * Connects FindMusicFragment's public view fields and its search and cancel handlers to the views
 * inside a given root. The constructor assigns every field and listener at once. unbind removes
 * those listeners and nulls the fields, so the fragment's view fields are null afterwards.
 */
package com.ixdenex.android.view.ui.select.music;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleListView;

public class FindMusicFragment_ViewBinding<T extends FindMusicFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listeners set here even after the fragment's own fields are
   * nulled.
   */
  private View fieldSearchView;

  private View cancelSearchView;

  public FindMusicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type, and
    // the message names the affected field and handlers.
    target.iconEmpty = Utils.findRequiredView(source, R.id.icon_empty, "field 'iconEmpty'");
    target.labelError = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelError'", TextView.class);
    target.panelSearchTab = Utils.findRequiredView(source, R.id.panel_search_tab, "field 'panelSearchTab'");
    view = Utils.findRequiredView(source, R.id.field_search, "field 'fieldSearch', method 'fieldSearchAction', and method 'onFieldFocus'");
    target.fieldSearch = Utils.castView(view, R.id.field_search, "field 'fieldSearch'", EditText.class);
    fieldSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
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
    // The debouncing listener drops a click that follows another too quickly, so one double tap
    // does not run cancelSearch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelSearch();
      }
    });
    target.swipeRefreshList = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshList'", SwipeRefreshLayout.class);
    target.musicList = Utils.findRequiredViewAsType(source, R.id.list_music, "field 'musicList'", LMSimpleListView.class);
    target.dummyView = Utils.findRequiredView(source, R.id.dummy, "field 'dummyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconEmpty = null;
    target.labelError = null;
    target.panelSearchTab = null;
    target.fieldSearch = null;
    target.actionCancelSearch = null;
    target.swipeRefreshList = null;
    target.musicList = null;
    target.dummyView = null;

    ((TextView) fieldSearchView).setOnEditorActionListener(null);
    fieldSearchView.setOnFocusChangeListener(null);
    fieldSearchView = null;
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;

    this.target = null;
  }
}
