/*
 * Holds typed references to three children of a ConstraintLayout root. The class offers only bind,
 * so the caller inflates the layout itself and passes its root in. bind finds each child by ID and
 * either returns a complete binding or throws, naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShimmerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivShimmer;

  /**
   * Found under the secondary_text ID, so the view with that ID must be a ShapeableImageView or
   * the cast in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView secondaryImage;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private ShimmerItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivShimmer,
      @NonNull ShapeableImageView secondaryImage,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.ivShimmer = ivShimmer;
    this.secondaryImage = secondaryImage;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first one missing is reported by name.
    int id;
    // Any null lookup exits this block with id holding that view's ID, which is then named in the
    // exception.
    missingId: {
      id = R.id.iv_shimmer;
      ImageView ivShimmer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivShimmer == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      ShapeableImageView secondaryImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryImage == null) {
        break missingId;
      }

      id = R.id.shimmer;
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // Reached only when all three children are found. The root cast comes last, so a
      // non-ConstraintLayout root fails here rather than with the missing-view error.
      return new ShimmerItemBinding((ConstraintLayout) rootView, ivShimmer, secondaryImage,
          shimmerLayout);
    }
    // For example, if only the shimmer view is absent, id is left at R.id.shimmer and the message
    // ends in id/shimmer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
