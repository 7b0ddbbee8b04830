/*
 * Finds the accounts screen's action bar and list in a root view, stores them in the activity, and
 * sends clicks on the close icon to onBackClicked. A lookup throws if its view is missing or, for
 * the list, has the wrong class. unbind clears the fields and the close listener, and it may run
 * only once.
 */
package com.ixdenex.android.app.view.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleListView;

public class LinkedAccountsActivity_ViewBinding<T extends LinkedAccountsActivity> implements Unbinder {
  protected T target;

  private View viewClose;

  public LinkedAccountsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredView(source, R.id.panel_action_bar, "field 'actionBar'");
    target.listLinkedAccounts = Utils.findRequiredViewAsType(source, R.id.list_social, "field 'listLinkedAccounts'", LMSimpleListView.class);
    // The close icon has no activity field, so only this binding keeps the view for unbind.
    view = Utils.findRequiredView(source, R.id.icon_action_close, "method 'onBackClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actionBar = null;
    target.listLinkedAccounts = null;

    viewClose.setOnClickListener(null);
    viewClose = null;

    this.target = null;
  }
}
