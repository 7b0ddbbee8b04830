/*
 * Binds the five required views of the dialog_find_friend_error layout, whose root is a
 * ConstraintLayout: an invite MaterialButton, a close image, a graphic image and two texts.
 * inflate builds the dialog view and passes its root to bind. bind either collects all five by ID
 * or throws for the first it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;

public final class FindFriendErrorBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSendInvite;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGraphic;

  @NonNull
  public final TextView tvActionFindFriend;

  @NonNull
  public final TextView tvReasonFindFriendError;

  private FindFriendErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSendInvite, @NonNull ImageView ivClose,
      @NonNull ImageView ivGraphic, @NonNull TextView tvActionFindFriend,
      @NonNull TextView tvReasonFindFriendError) {
    this.rootView = rootView;
    this.btnSendInvite = btnSendInvite;
    this.ivClose = ivClose;
    this.ivGraphic = ivGraphic;
    this.tvActionFindFriend = tvActionFindFriend;
    this.tvReasonFindFriendError = tvReasonFindFriendError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindFriendErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the return value the new root, while parent still supplies its
    // layout parameters.
    View root = inflater.inflate(R.layout.dialog_find_friend_error, parent, false);
    // parent is dereferenced only on this path. It may be null when attachToParent is false, but
    // not when it is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindFriendErrorBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported below.
    int id;
    // Checking follows the alphabetical order of the IDs, from btn_send_invite to
    // tv_reason_find_friend_error. With iv_close and iv_graphic both absent, the message names
    // iv_close.
    missingId: {
      id = R.id.btn_send_invite;
      // A view with ID btn_send_invite that is a plain Button rather than a MaterialButton fails
      // this cast with ClassCastException.
      MaterialButton btnSendInvite = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnSendInvite == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_graphic;
      ImageView ivGraphic = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivGraphic == null) {
        break missingId;
      }

      id = R.id.tv_action_find_friend;
      TextView tvActionFindFriend = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvActionFindFriend == null) {
        break missingId;
      }

      id = R.id.tv_reason_find_friend_error;
      TextView tvReasonFindFriendError = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvReasonFindFriendError == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views. The root cast throws ClassCastException
      // if rootView is not a ConstraintLayout.
      return new FindFriendErrorBinding((ConstraintLayout) rootView, btnSendInvite, ivClose,
          ivGraphic, tvActionFindFriend, tvReasonFindFriendError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
