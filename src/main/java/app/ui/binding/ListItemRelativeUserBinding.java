/*
 * Binds the views of a user row: a profile image, display name and username labels, an icon and an
 * action button. inflate creates the layout and calls bind. bind finds the five children by id in
 * a fixed order and returns them in final fields, or throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class ListItemRelativeUserBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatButton actionUserButton;

  public final ImageView hashtagIcon;

  /**
   * This field is typed as ShapeableImageView, so a plain ImageView under image_user_profile fails
   * the implicit cast in bind.
   */
  public final ShapeableImageView imageUserProfile;

  public final TextView labelDisplayName;

  public final TextView labelUsername;

  private ListItemRelativeUserBinding(ConstraintLayout rootView,
      AppCompatButton actionUserButton, ImageView hashtagIcon,
      ShapeableImageView imageUserProfile, TextView labelDisplayName,
      TextView labelUsername) {
    this.rootView = rootView;
    this.actionUserButton = actionUserButton;
    this.hashtagIcon = hashtagIcon;
    this.imageUserProfile = imageUserProfile;
    this.labelDisplayName = labelDisplayName;
    this.labelUsername = labelUsername;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The row is inflated with its parent for layout params but is not attached. With attachToParent
   * true, the parent must be non-null because addView is called on it.
   */
  public static ListItemRelativeUserBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_relative_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemRelativeUserBinding bind(View rootView) {
    // Tracks the lookup in progress so the error path can report which id was absent.
    int id;
    missingId: {
      id = R.id.action_user_button;
      AppCompatButton actionUserButton = ViewBindings.findChildViewById(rootView, id);
      if (actionUserButton == null) {
        break missingId;
      }

      // Lookups run in this order: action_user_button, hashtag_icon, image_user_profile,
      // label_display_name, label_username. The first null ends the search, and that id is the one
      // reported.
      id = R.id.hashtag_icon;
      ImageView hashtagIcon = ViewBindings.findChildViewById(rootView, id);
      if (hashtagIcon == null) {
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

      id = R.id.label_username;
      TextView labelUsername = ViewBindings.findChildViewById(rootView, id);
      if (labelUsername == null) {
        break missingId;
      }

      // The root view is not looked up, only cast, so it must be a ConstraintLayout.
      return new ListItemRelativeUserBinding((ConstraintLayout) rootView, actionUserButton,
          hashtagIcon, imageUserProfile, labelDisplayName, labelUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
