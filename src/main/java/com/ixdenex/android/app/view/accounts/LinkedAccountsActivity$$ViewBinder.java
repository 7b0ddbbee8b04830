/*
 * Wires LinkedAccountsActivity's views for ButterKnife. bind looks up the list view and stores it
 * in listLinkedAccounts, then gives the close icon a debounced click listener that calls
 * onBackClicked. unbind clears only the field, so the listener stays on the view.
 */
package com.ixdenex.android.app.view.accounts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdenex.android.R;

public class LinkedAccountsActivity$$ViewBinder<T extends LinkedAccountsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup fails if the id is absent from the layout; the description string names
    // the target in that failure.
    view = finder.findRequiredView(source, R.id.list_social, "field 'listLinkedAccounts'");
    target.listLinkedAccounts = finder.castView(view, R.id.list_social, "field 'listLinkedAccounts'");
    view = finder.findRequiredView(source, R.id.icon_action_close, "method 'onBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target.listLinkedAccounts = null;
  }
}
