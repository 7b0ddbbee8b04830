/*
 * Connects NotificationFragment's fields to views in its layout and wires four click targets to
 * the fragment's handlers, then undoes both in unbind. The constructor looks up every id in
 * source. It keeps its own references to the clickable views so unbind can still clear their
 * listeners after the target's fields are nulled. unbind may run only once, and a second call
 * throws.
 */
package com.ixdenex.android.app.view.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

public class NotificationFragment_ViewBinding<T extends NotificationFragment> implements Unbinder {
  /**
   * This is set to null on unbind and then serves as the marker that the bindings are cleared.
   */
  protected T target;

  /**
   * This is kept here because icon_action_back has no field on the target, only a click method.
   */
  private View backActionView;

  private View signUpActionView;

  private View refreshActionView;

  private View loadNewContentView;

  public NotificationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, so the layout must contain every id bound
    // here.
    target.actionBar = Utils.findRequiredView(source, R.id.panel_action_bar, "field 'actionBar'");
    // The AsType form also checks that the found view has the given class.
    target.refreshNotifications = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshNotifications'", SwipeRefreshLayout.class);
    target.notifList = Utils.findRequiredViewAsType(source, R.id.list_notifs, "field 'notifList'", LMSimpleRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.action_signup, "field 'actionSignup' and method 'onSignUpActionClicked'");
    target.actionSignup = view;
    signUpActionView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click's
    // posted reset, across all views using it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUpActionClicked();
      }
    });
    target.labelEmpty = Utils.findRequiredView(source, R.id.label_empty, "field 'labelEmpty'");
    target.panelConnectivityError = Utils.findRequiredView(source, R.id.panel_connectivity_error, "field 'panelConnectivityError'");
    view = Utils.findRequiredView(source, R.id.action_refresh, "field 'refreshAction' and method 'onRefreshClicked'");
    target.refreshAction = view;
    refreshActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_load_new_content, "field 'actionLoadNewContent' and method 'onLoadNewContentClicked'");
    target.actionLoadNewContent = view;
    loadNewContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoadNewContentClicked();
      }
    });
    // The back icon is looked up only to attach onBackActionClicked; nothing is stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackActionClicked'");
    backActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackActionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again after a successful call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actionBar = null;
    target.refreshNotifications = null;
    target.notifList = null;
    target.actionSignup = null;
    target.labelEmpty = null;
    target.panelConnectivityError = null;
    target.refreshAction = null;
    target.actionLoadNewContent = null;

    // The listeners are removed through this object's own copies, because the target's fields are
    // already null at this point.
    signUpActionView.setOnClickListener(null);
    signUpActionView = null;
    refreshActionView.setOnClickListener(null);
    refreshActionView = null;
    loadNewContentView.setOnClickListener(null);
    loadNewContentView = null;
    backActionView.setOnClickListener(null);
    backActionView = null;

    this.target = null;
  }
}
