/*
 * Gives typed, non-null access to a ShapeableImageView and a ShimmerFrameLayout under a
 * ConstraintLayout root; only bind is offered, so the caller passes a view that is already
 * inflated.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class ShimmerSecondaryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a ShapeableImageView; the view with ID secondary_text must be one, or the assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final ShapeableImageView secondaryText;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  private ShimmerSecondaryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView secondaryText, @NonNull ShimmerFrameLayout shimmer) {
    this.rootView = rootView;
    this.secondaryText = secondaryText;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerSecondaryItemBinding bind(@NonNull View rootView) {
    int id;
    // secondary_text is checked before shimmer, so when both are absent the exception names
    // secondary_text.
    missingId: {
      id = R.id.secondary_text;
      ShapeableImageView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.shimmer;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; both children are already known to be
      // non-null here.
      return new ShimmerSecondaryItemBinding((ConstraintLayout) rootView, secondaryText, shimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
