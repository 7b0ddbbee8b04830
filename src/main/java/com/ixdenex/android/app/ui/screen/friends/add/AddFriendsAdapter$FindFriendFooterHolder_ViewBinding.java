/*
 * Binds the footer row's progress bar onto FindFriendFooterHolder by id and nulls it again on
 * unbind, throwing if unbind is called a second time.
 */
package com.ixdenex.android.app.ui.screen.friends.add;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class AddFriendsAdapter$FindFriendFooterHolder_ViewBinding implements Unbinder {
  private AddFriendsAdapter.FindFriendFooterHolder target;

  public AddFriendsAdapter$FindFriendFooterHolder_ViewBinding(
      AddFriendsAdapter.FindFriendFooterHolder target, View source) {
    this.target = target;

    // Throws if the footer layout has no loadmore_progress view.
    target.loadmoreProgress = Utils.findRequiredViewAsType(source, R.id.loadmore_progress, "field 'loadmoreProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddFriendsAdapter.FindFriendFooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadmoreProgress = null;
  }
}
