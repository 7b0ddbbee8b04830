/*
 * Typed access to the dialog_find_friend_no_friends layout: inflate builds the views and hands
 * them to bind. bind requires a close button and an invite button under a LinearLayout root, and
 * fails at the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of dialog_find_friend_no_friends that its users reach, one field a view id.
 */
public final class DialogFindFriendNoFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final AppCompatButton inviteButton;

  /**
   * Private, so instances come only from bind, after both children were found.
   */
  private DialogFindFriendNoFriendsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton closeButton, @NonNull AppCompatButton inviteButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.inviteButton = inviteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFindFriendNoFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so layout_ attributes on the layout's root
    // element get no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFindFriendNoFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView below rather than in inflate, so parent only supplies the
    // layout params; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_find_friend_no_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static DialogFindFriendNoFriendsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Lookups run in order, so with both ids absent the exception names close_button.
      id = R.id.invite_button;
      AppCompatButton inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new DialogFindFriendNoFriendsBinding((LinearLayout) rootView, closeButton, inviteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
