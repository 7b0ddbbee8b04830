/*
 * Exposes a clip item's image, ShapeableImageView thumbnail and shimmer placeholder under a
 * ConstraintLayout root. Only bind is offered, so the caller inflates the layout itself and passes
 * its root in. bind resolves the three children by id and throws NullPointerException naming the
 * first absent one.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class ThirdPartyClipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView imageThirdpartyClip;

  @NonNull
  public final ShapeableImageView mediaThumbnail;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  private ThirdPartyClipBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView imageThirdpartyClip, @NonNull ShapeableImageView mediaThumbnail,
      @NonNull ShimmerFrameLayout shimmer) {
    this.root = root;
    this.imageThirdpartyClip = imageThirdpartyClip;
    this.mediaThumbnail = mediaThumbnail;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must already be the inflated layout root, because children are searched below it and
   * it is then cast to ConstraintLayout.
   */
  @NonNull
  public static ThirdPartyClipBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.image_thirdparty_clip;
      AppCompatImageView imageThirdpartyClip = ViewBindings.findChildViewById(rootView, id);
      if (imageThirdpartyClip == null) {
        break missingId;
      }

      id = R.id.media_thumbnail;
      // A plain ImageView under this id would throw ClassCastException at this assignment, not the
      // missing-id error.
      ShapeableImageView mediaThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaThumbnail == null) {
        break missingId;
      }

      id = R.id.shimmer;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      return new ThirdPartyClipBinding((ConstraintLayout) rootView, imageThirdpartyClip,
          mediaThumbnail, shimmer);
    }
    // If only shimmer is absent, id is R.id.shimmer here and the message ends with its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
