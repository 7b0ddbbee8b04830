/*
 * Gives typed access to a cancel ImageButton and a ShapeableImageView inside a ConstraintLayout
 * root. Only bind creates it, finding both views by id and throwing NullPointerException naming
 * the first one not found; there is no inflate method.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class MediaItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  /**
   * Must be a ShapeableImageView; a plain ImageView with id media_image gives ClassCastException
   * at the assignment in bind.
   */
  @NonNull
  public final ShapeableImageView mediaImage;

  private MediaItemBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton cancelButton, @NonNull ShapeableImageView mediaImage) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.mediaImage = mediaImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // cancel_btn is checked before media_image, so with both missing the message names cancel_btn.
    missingId: {
      id = R.id.cancel_btn;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_btn);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.media_image;
      ShapeableImageView mediaImage = ViewBindings.findChildViewById(rootView, R.id.media_image);
      if (mediaImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
      // lookups succeed.
      return new MediaItemBinding2((ConstraintLayout) rootView, cancelButton, mediaImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
