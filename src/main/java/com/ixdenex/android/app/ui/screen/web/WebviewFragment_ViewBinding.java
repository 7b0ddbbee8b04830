/*
 * Assigns WebviewFragment's toolbar, title label, web view and loading progress bar from the
 * inflated layout, and clears them again on unbind. No click listeners are involved, so unbind
 * only nulls the four fields.
 */
package com.ixdenex.android.app.ui.screen.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class WebviewFragment_ViewBinding implements Unbinder {
  private WebviewFragment target;

  /**
   * Each lookup throws if its id is missing from source or the view is not of the requested class.
   */
  public WebviewFragment_ViewBinding(WebviewFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.labelTitle = Utils.findRequiredViewAsType(source, R.id.label_screen_title, "field 'labelTitle'", TextView.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web'", WebView.class);
    target.webLoadingDialog = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'webLoadingDialog'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebviewFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.labelTitle = null;
    target.web = null;
    target.webLoadingDialog = null;
  }
}
