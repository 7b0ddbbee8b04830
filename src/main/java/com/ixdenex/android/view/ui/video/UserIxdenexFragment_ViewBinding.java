/*
 * Wires UserIxdenexFragment's three view fields and its back and retry click handlers to views
 * found under a source view. Missing views make Utils.findRequiredView fail with the quoted field
 * or method name. unbind undoes every field and listener and can run only once.
 */
package com.ixdenex.android.view.ui.video;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSnapRecyclerView;

public class UserIxdenexFragment_ViewBinding<T extends UserIxdenexFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backView;

  private View retryView;

  public UserIxdenexFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.screenTitle = Utils.findRequiredViewAsType(source, R.id.label_screen_title, "field 'screenTitle'", TextView.class);
    target.feedList = Utils.findRequiredViewAsType(source, R.id.list_feed, "field 'feedList'", LMSnapRecyclerView.class);
    target.panelLoadError = Utils.findRequiredView(source, R.id.panel_load_error, "field 'panelLoadError'");
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'back'");
    backView = view;
    // The debouncing listener drops a repeated tap on the same view that arrives too quickly, so
    // back() is not called twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_retry, "method 'retry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.screenTitle = null;
    target.feedList = null;
    target.panelLoadError = null;

    // Removing the listeners drops their references to target along with the field references
    // above.
    backView.setOnClickListener(null);
    backView = null;
    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
