/*
 * Binds an already inflated view with a ConstraintLayout root to its two children, a placeholder
 * view and a Facebook Shimmer ShimmerFrameLayout. Only bind is offered, so the caller supplies the
 * inflated tree; a missing child ends binding with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;

public final class ShimmerPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View found under R.id.iv_shimmer.
   */
  @NonNull
  public final View placeholderImage;

  /**
   * The Shimmer library's layout, found under R.id.shimmer among rootView's descendants.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private ShimmerPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View placeholderImage, @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.placeholderImage = placeholderImage;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.iv_shimmer;
      View placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.shimmer;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast requires the root to be a ConstraintLayout.
      return new ShimmerPlaceholderBinding((ConstraintLayout) rootView, placeholderImage,
          shimmerLayout);
    }
    // id is R.id.iv_shimmer or R.id.shimmer, whichever lookup came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
