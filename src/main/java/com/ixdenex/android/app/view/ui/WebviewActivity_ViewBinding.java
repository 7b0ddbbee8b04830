/*
 * Binds the activity's view fields and its back handler to the views of a layout. The constructor
 * finds each view by id under source, stores it in the target's public fields, and hooks the back
 * icon's clicks to onBackClicked. unbind clears those fields and the click listener. It then drops
 * the target, so the object can be unbound once only.
 */
package com.ixdenex.android.app.view.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class WebviewActivity_ViewBinding<T extends WebviewActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  public WebviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the quoted field name in its message; the
    // AsType variants also check the view's class.
    target.actionBar = Utils.findRequiredView(source, R.id.panel_action_bar, "field 'actionBar'");
    target.labelTitle = Utils.findRequiredViewAsType(source, R.id.label_screen_title, "field 'labelTitle'", TextView.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web'", WebView.class);
    target.webLoadingDialog = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'webLoadingDialog'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    viewBack = view;
    // DebouncingOnClickListener passes one click through and ignores further clicks until it
    // re-enables itself, so quick double taps trigger back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks an earlier unbind, so a second call throws instead of touching null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actionBar = null;
    target.labelTitle = null;
    target.web = null;
    target.webLoadingDialog = null;

    // Removing the listener stops the back view from keeping the activity reachable after
    // unbinding.
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
