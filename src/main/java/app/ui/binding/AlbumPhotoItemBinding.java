/*
 * Wraps the grid_item_album_photo_picker layout so callers get its root ConstraintLayout and its
 * camera icon as typed fields. inflate builds the view tree and hands it to bind, which resolves
 * the icon or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class AlbumPhotoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView cameraIcon;

  private AlbumPhotoItemBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView cameraIcon) {
    this.root = root;
    this.cameraIcon = cameraIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AlbumPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so parent only supplies layout
    // params. Attaching happens below only on request, and a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.grid_item_album_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumPhotoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_camera;
      AppCompatImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      return new AlbumPhotoItemBinding((ConstraintLayout) rootView, cameraIcon);
    }
    // Reached only through the break, so id holds the icon's id; getResourceName turns it into the
    // full "package:type/entry" name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
