/*
 * Binds list_item_channel_user: a RelativeLayout row with an action button, a delete image button,
 * a profile image, and display-name and username labels. inflate builds the row without attaching
 * it, adds it to parent only when asked and passes it to bind. bind resolves the five children by
 * id in order and throws NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class ListItemChannelUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as Button, so any Button subclass with id action_user passes. An ImageButton would
   * not pass, since ImageButton is not a Button.
   */
  @NonNull
  public final Button actionUser;

  @NonNull
  public final ImageButton deleteUser;

  @NonNull
  public final ShapeableImageView imageUserProfile;

  @NonNull
  public final TextView displayNameLabel;

  @NonNull
  public final TextView usernameLabel;

  private ListItemChannelUserBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionUser, @NonNull ImageButton deleteUser,
      @NonNull ShapeableImageView imageUserProfile, @NonNull TextView displayNameLabel,
      @NonNull TextView usernameLabel) {
    this.rootView = rootView;
    this.actionUser = actionUser;
    this.deleteUser = deleteUser;
    this.imageUserProfile = imageUserProfile;
    this.displayNameLabel = displayNameLabel;
    this.usernameLabel = usernameLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChannelUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params for the row; the explicit
    // addView is the only attachment.
    View root = inflater.inflate(R.layout.list_item_channel_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChannelUserBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The lookup order action_user, delete_user, image_user_profile, label_display_name,
      // label_username decides which id the error names when several are missing.
      id = R.id.action_user;
      Button actionUser = ViewBindings.findChildViewById(rootView, R.id.action_user);
      if (actionUser == null) {
        break missingId;
      }

      id = R.id.delete_user;
      ImageButton deleteUser = ViewBindings.findChildViewById(rootView, R.id.delete_user);
      if (deleteUser == null) {
        break missingId;
      }

      id = R.id.image_user_profile;
      // imageUserProfile must be a ShapeableImageView. A plain ImageView with this id fails with
      // ClassCastException rather than the missing-id message.
      ShapeableImageView imageUserProfile = ViewBindings.findChildViewById(rootView, R.id.image_user_profile);
      if (imageUserProfile == null) {
        break missingId;
      }

      id = R.id.label_display_name;
      TextView displayNameLabel = ViewBindings.findChildViewById(rootView, R.id.label_display_name);
      if (displayNameLabel == null) {
        break missingId;
      }

      id = R.id.label_username;
      TextView usernameLabel = ViewBindings.findChildViewById(rootView, R.id.label_username);
      if (usernameLabel == null) {
        break missingId;
      }

      // The RelativeLayout cast is the final check, done only after all five children are found.
      return new ListItemChannelUserBinding((RelativeLayout) rootView, actionUser, deleteUser,
          imageUserProfile, displayNameLabel, usernameLabel);
    }
    // For example, if label_username alone is missing, every earlier lookup succeeds and the
    // message ends with id/label_username.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
