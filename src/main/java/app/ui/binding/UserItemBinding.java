package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

import x2.a_2;
import x2.b_2;

/**
 * Binding for a user list item. The root is a ConstraintLayout whose single required child is the
 * profile image.
 */
public final class UserItemBinding implements a_2 {
  private final ConstraintLayout rootView;

  public final ShapeableImageView profileImage;

  private UserItemBinding(ConstraintLayout rootView, ShapeableImageView profileImage) {
    this.rootView = rootView;
    this.profileImage = profileImage;
  }

  @Override
  public ConstraintLayout b() {
    return rootView;
  }

  /**
   * A missing profile image ends in a NullPointerException naming its id, never in a null return.
   */
  public static UserItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image_user_profile;
      ShapeableImageView profileImage = (ShapeableImageView) b_2.a(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      return new UserItemBinding((ConstraintLayout) rootView, profileImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static UserItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, and the root is added before bind runs.
    View root = inflater.inflate(R.layout.list_item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
