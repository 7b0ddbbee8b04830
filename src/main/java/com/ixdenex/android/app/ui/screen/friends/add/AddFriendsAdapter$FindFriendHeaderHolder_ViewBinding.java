/*
 * Binds the header row's title view and select button onto FindFriendHeaderHolder by id, and nulls
 * both on unbind, which may be called only once.
 */
package com.ixdenex.android.app.ui.screen.friends.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class AddFriendsAdapter$FindFriendHeaderHolder_ViewBinding implements Unbinder {
  private AddFriendsAdapter.FindFriendHeaderHolder target;

  public AddFriendsAdapter$FindFriendHeaderHolder_ViewBinding(
      AddFriendsAdapter.FindFriendHeaderHolder target, View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
    // select_btn is typed as TextView, so the layout may use a TextView or any subclass of it.
    target.selectBtn = Utils.findRequiredViewAsType(source, R.id.select_btn, "field 'selectBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    AddFriendsAdapter.FindFriendHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.selectBtn = null;
  }
}
