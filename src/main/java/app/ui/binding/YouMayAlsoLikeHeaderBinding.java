/*
 * Gives typed access to the single title TextView of the item_header_you_may_also_like layout.
 * inflate builds the tree and passes its ConstraintLayout root to bind, which finds the child by
 * ID or throws naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

@SuppressWarnings("all")
public final class YouMayAlsoLikeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleLabel;

  private YouMayAlsoLikeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root itself when asked; a null parent with attachToParent true fails at addView with
   * NullPointerException.
   */
  @NonNull
  public static YouMayAlsoLikeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_header_you_may_also_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, a failure always reports tv_title; a view of another class under that ID
   * throws ClassCastException at the assignment instead.
   */
  @NonNull
  public static YouMayAlsoLikeHeaderBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below names the view that was not found.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The root is cast after the child was found, so a root that is not a ConstraintLayout fails
      // here.
      return new YouMayAlsoLikeHeaderBinding((ConstraintLayout) rootView, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
