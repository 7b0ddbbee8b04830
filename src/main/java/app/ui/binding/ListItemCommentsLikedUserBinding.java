/*
 * Binds the list_item_comments_liked_user layout: a button, a profile image and two text labels
 * under a ConstraintLayout root. inflate creates the row and delegates to bind. bind resolves each
 * of the four IDs in order and either builds the binding or throws a NullPointerException naming
 * the first ID that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

/**
 * <p>
 * Contains references to the views inside the root with fixed IDs.
 * </p>
 *
 */
public final class ListItemCommentsLikedUserBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * A view with this ID whose class is not an AppCompatButton causes a ClassCastException in bind,
   * not the missing-ID message.
   */
  public final AppCompatButton actionUser;

  public final ShapeableImageView imageUserProfile;

  public final TextView labelDisplayName;

  public final TextView labelUsername;

  /**
   * The two labels share a type, so the argument order must match the call in bind.
   */
  private ListItemCommentsLikedUserBinding(ConstraintLayout root, AppCompatButton actionUser,
      ShapeableImageView imageUserProfile, TextView labelDisplayName, TextView labelUsername) {
    this.root = root;
    this.actionUser = actionUser;
    this.imageUserProfile = imageUserProfile;
    this.labelDisplayName = labelDisplayName;
    this.labelUsername = labelUsername;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ListItemCommentsLikedUserBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached; it is attached below only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_comments_liked_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks action_user first and label_username last; only the first missing ID is reported.
   */
  public static ListItemCommentsLikedUserBinding bind(View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.action_user;
      AppCompatButton actionUser = ViewBindings.findChildViewById(rootView, id);
      if (actionUser == null) {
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

      // The cast requires a ConstraintLayout root.
      return new ListItemCommentsLikedUserBinding((ConstraintLayout) rootView, actionUser,
          imageUserProfile, labelDisplayName, labelUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
