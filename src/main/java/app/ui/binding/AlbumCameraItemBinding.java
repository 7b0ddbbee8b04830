/*
 * Wraps the camera grid-item layout: inflate builds the view tree from grid_item_album_camera and
 * passes its root to bind. bind finds the one required image view and returns it together with the
 * root, or throws an exception naming the id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class AlbumCameraItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AppCompatImageView ivCamera;

  private AlbumCameraItemBinding(ConstraintLayout root,
      AppCompatImageView ivCamera) {
    this.root = root;
    this.ivCamera = ivCamera;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static AlbumCameraItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the inflater take layout params from parent, while attaching is
    // done by hand below; parent must be non-null when attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.grid_item_album_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlbumCameraItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_camera;
      AppCompatImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new AlbumCameraItemBinding((ConstraintLayout) rootView, ivCamera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
