/*
 * Binds the footer holder's progress bar by id from the row view and nulls it again on unbind.
 * findRequiredViewAsType fails if the view is missing or is not a ProgressBar.
 */
package com.ixdenex.android.app.ui.screen.finduser;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class FindUserListAdapter$FacebookContactFooterHolder_ViewBinding implements Unbinder {
  private FindUserListAdapter.FacebookContactFooterHolder target;

  public FindUserListAdapter$FacebookContactFooterHolder_ViewBinding(
      FindUserListAdapter.FacebookContactFooterHolder target, View source) {
    this.target = target;

    target.loadmoreProgress = Utils.findRequiredViewAsType(source, R.id.loadmore_progress, "field 'loadmoreProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FindUserListAdapter.FacebookContactFooterHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadmoreProgress = null;
  }
}
