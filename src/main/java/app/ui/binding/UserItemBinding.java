/*
 * Holds the single profile image of a user list row. bind finds image_user_profile under the root
 * or throws naming it, and inflate reads list_item_user before binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ShapeableImageView imageUserProfile;

  private UserItemBinding(ConstraintLayout rootView, ShapeableImageView imageUserProfile) {
    this.rootView = rootView;
    this.imageUserProfile = imageUserProfile;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UserItemBinding bind(View rootView) {
    int id;
    // Uses the same break-to-error pattern as the larger bindings with only one lookup, so id is
    // always image_user_profile when the error path runs.
    missingId: {
      id = R.id.image_user_profile;
      ShapeableImageView imageUserProfile = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageUserProfile == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here; a root of another type throws
      // ClassCastException.
      return new UserItemBinding((ConstraintLayout) rootView, imageUserProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static UserItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Detached inflate; addView runs only on request, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
