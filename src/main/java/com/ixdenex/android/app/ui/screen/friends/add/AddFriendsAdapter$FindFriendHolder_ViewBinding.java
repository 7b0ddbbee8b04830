/*
 * Looks up the six views of a user row by id and stores them on FindFriendHolder, failing if any
 * is missing or has the wrong type. unbind nulls all six and throws if it is called a second time.
 */
package com.ixdenex.android.app.ui.screen.friends.add;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class AddFriendsAdapter$FindFriendHolder_ViewBinding implements Unbinder {
  private AddFriendsAdapter.FindFriendHolder target;

  public AddFriendsAdapter$FindFriendHolder_ViewBinding(AddFriendsAdapter.FindFriendHolder target,
      View source) {
    this.target = target;

    target.imageUserProfile = Utils.findRequiredViewAsType(source, R.id.image_user_profile, "field 'imageUserProfile'", ImageView.class);
    target.iconActionUser = Utils.findRequiredViewAsType(source, R.id.icon_action_user, "field 'iconActionUser'", ImageView.class);
    // The adapter attaches the add/select click to this FrameLayout, not to iconActionUser.
    target.actionUser = Utils.findRequiredViewAsType(source, R.id.action_user, "field 'actionUser'", FrameLayout.class);
    target.labelDisplayName = Utils.findRequiredViewAsType(source, R.id.label_display_name, "field 'labelDisplayName'", TextView.class);
    target.labelUserName = Utils.findRequiredViewAsType(source, R.id.label_user_name, "field 'labelUserName'", TextView.class);
    // The view id is verify_badge while the field is verifiedBadge; renaming either one means
    // updating this lookup as well.
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verify_badge, "field 'verifiedBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddFriendsAdapter.FindFriendHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageUserProfile = null;
    target.iconActionUser = null;
    target.actionUser = null;
    target.labelDisplayName = null;
    target.labelUserName = null;
    target.verifiedBadge = null;
  }
}
