/*
 * Gives typed access to a ConstraintLayout holding an image and a shimmer layout. Only bind is
 * offered, so callers must supply a view inflated elsewhere. bind finds both children by id and
 * throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;

public final class ShimmerImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivShimmer;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  private ShimmerImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivShimmer,
      @NonNull ShimmerFrameLayout shimmer) {
    this.rootView = rootView;
    this.ivShimmer = ivShimmer;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A missing child breaks to the throw with id set to it, so a layout lacking only shimmer
    // reports shimmer after iv_shimmer is found.
    missingId: {
      id = R.id.iv_shimmer;
      ImageView ivShimmer = ViewBindings.findChildViewById(rootView, id);
      if (ivShimmer == null) {
        break missingId;
      }

      id = R.id.shimmer;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new ShimmerImageBinding((ConstraintLayout) rootView, ivShimmer, shimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
