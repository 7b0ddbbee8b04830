/*
 * Wraps an already inflated view whose root is a NestedScrollView and exposes its one child with
 * the id view_header_two. Only bind is offered, so the caller must inflate the layout itself, and
 * a missing child ends in a NullPointerException naming the id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class HeaderTwoBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as a plain View, so a caller that needs a specific widget type must cast it.
   */
  @NonNull
  public final View headerTwo;

  private HeaderTwoBinding(@NonNull NestedScrollView rootView, @NonNull View headerTwo) {
    this.rootView = rootView;
    this.headerTwo = headerTwo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderTwoBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.view_header_two;
      View headerTwo = ViewBindings.findChildViewById(rootView, id);
      if (headerTwo == null) {
        break missingId;
      }

      // The cast requires rootView to be a NestedScrollView; any other root type fails with a
      // ClassCastException.
      return new HeaderTwoBinding((NestedScrollView) rootView, headerTwo);
    }
    // Reached only when view_header_two is not among rootView's descendants.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
