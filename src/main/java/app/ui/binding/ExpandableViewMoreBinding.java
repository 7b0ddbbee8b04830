/*
 * Gives typed access to the single TextView under a RelativeLayout root; bind finds it by ID and
 * throws naming that ID if it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

@SuppressWarnings("all")
public final class ExpandableViewMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView expandableViewMore;

  private ExpandableViewMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView expandableViewMore) {
    this.rootView = rootView;
    this.expandableViewMore = expandableViewMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With only one lookup, any failure always reports expandable_view_more; a view of another class
   * under that ID throws ClassCastException at the assignment instead.
   */
  @NonNull
  public static ExpandableViewMoreBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below names the view that was not found.
    int id;
    missingId: {
      id = R.id.expandable_view_more;
      TextView expandableViewMore = ViewBindings.findChildViewById(rootView, id);
      if (expandableViewMore == null) {
        break missingId;
      }

      // The root is cast after the child was found, so a root that is not a RelativeLayout fails
      // here.
      return new ExpandableViewMoreBinding((RelativeLayout) rootView, expandableViewMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
