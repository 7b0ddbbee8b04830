/*
 * Binds WebviewActivity's title label, web view and progress bar onto its public fields, and wires
 * the back icon to onBackClicked, looking up each view in the given source through the finder.
 * unbind clears the three fields but leaves the click listener on the back icon.
 */
package com.ixdenex.android.app.view.web;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdenex.android.R;

public class WebviewActivity$$ViewBinder<T extends com.ixdenex.android.app.view.web.WebviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field in the error.
    view = finder.findRequiredView(source, R.id.label_screen_title, "field 'labelTitle'");
    target.labelTitle = finder.castView(view, R.id.label_screen_title, "field 'labelTitle'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'web'");
    target.web = finder.castView(view, R.id.web_view, "field 'web'");
    view = finder.findRequiredView(source, R.id.progress_loading, "field 'webLoadingDialog'");
    target.webLoadingDialog = finder.castView(view, R.id.progress_loading, "field 'webLoadingDialog'");
    view = finder.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // runs onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.labelTitle = null;
    target.web = null;
    target.webLoadingDialog = null;
  }
}
