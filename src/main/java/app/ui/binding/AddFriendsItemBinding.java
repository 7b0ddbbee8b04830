/*
 * Gives typed access to the views of the list_item_add_friends layout so callers do not repeat ID
 * lookups. inflate builds the view tree and passes its root to bind. bind finds seven required
 * views under that root in a fixed order, and either builds the holder or throws with the name of
 * the first ID it could not find. The holder keeps the root and those seven views, and getRoot
 * hands the root back for placing in a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is final, so a
 * holder never switches to other views after construction.
 */
@SuppressWarnings("all")
public final class AddFriendsItemBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to RelativeLayout; bind throws ClassCastException when
   * the layout root is any other type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout actionUser;

  @NonNull
  public final ImageView iconActionUser;

  @NonNull
  public final ShapeableImageView imageUserProfile;

  @NonNull
  public final TextView labelDisplayName;

  @NonNull
  public final TextView labelFollowers;

  @NonNull
  public final TextView labelLomotifs;

  @NonNull
  public final TextView labelUserName;

  private AddFriendsItemBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout actionUser,
      @NonNull ImageView iconActionUser, @NonNull ShapeableImageView imageUserProfile,
      @NonNull TextView labelDisplayName, @NonNull TextView labelFollowers,
      @NonNull TextView labelLomotifs, @NonNull TextView labelUserName) {
    this.rootView = rootView;
    this.actionUser = actionUser;
    this.iconActionUser = iconActionUser;
    this.imageUserProfile = imageUserProfile;
    this.labelDisplayName = labelDisplayName;
    this.labelFollowers = labelFollowers;
    this.labelLomotifs = labelLomotifs;
    this.labelUserName = labelUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root itself when asked; a null parent with attachToParent true fails at addView with
   * NullPointerException.
   */
  @NonNull
  public static AddFriendsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_add_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned holder refers to the same views that were just inflated, so bind's exception
    // surfaces here if the layout lacks a required ID.
    return bind(root);
  }

  /**
   * The labeled block lets the first null lookup jump straight to the error path, which skips the
   * lookups after it, so only the first missing ID in this order is reported.
   */
  @NonNull
  public static AddFriendsItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below names the view that was not found.
    int id;
    missingId: {
      id = R.id.action_user;
      // The generic result is assigned to the declared type, so a view of another class under this
      // ID throws ClassCastException here instead of returning null.
      FrameLayout actionUser = ViewBindings.findChildViewById(rootView, id);
      if (actionUser == null) {
        break missingId;
      }

      id = R.id.icon_action_user;
      ImageView iconActionUser = ViewBindings.findChildViewById(rootView, id);
      if (iconActionUser == null) {
        break missingId;
      }

      id = R.id.image_user_profile;
      ShapeableImageView imageUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageUserProfile == null) {
        break missingId;
      }

      id = R.id.label_display_name;
      TextView labelDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (labelDisplayName == null) {
        break missingId;
      }

      id = R.id.label_followers;
      TextView labelFollowers = ViewBindings.findChildViewById(rootView, id);
      if (labelFollowers == null) {
        break missingId;
      }

      id = R.id.label_lomotifs;
      TextView labelLomotifs = ViewBindings.findChildViewById(rootView, id);
      if (labelLomotifs == null) {
        break missingId;
      }

      id = R.id.label_user_name;
      TextView labelUserName = ViewBindings.findChildViewById(rootView, id);
      if (labelUserName == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded; the root is cast at this point, after its
      // children were found.
      return new AddFriendsItemBinding((RelativeLayout) rootView, actionUser, iconActionUser,
          imageUserProfile, labelDisplayName, labelFollowers, labelLomotifs, labelUserName);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so a layout without
    // label_followers produces a message ending in id/label_followers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
