/*
 * Binds an already inflated view whose RelativeLayout root holds a TextView with id
 * expandable_view_more, exposed as viewMoreText. No inflate is offered, so callers create the view
 * themselves.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExpandableViewMoreBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView viewMoreText;

  private ExpandableViewMoreBinding2(@NonNull RelativeLayout rootView,
      @NonNull TextView viewMoreText) {
    this.rootView = rootView;
    this.viewMoreText = viewMoreText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableViewMoreBinding2 bind(@NonNull View rootView) {
    // With one view to find, the check is inline rather than in a labeled block; a miss throws
    // NullPointerException with that id's resource name, and a root that is not a RelativeLayout
    // throws ClassCastException at the cast below.
    TextView viewMoreText = ViewBindings.findChildViewById(rootView, R.id.expandable_view_more);
    if (viewMoreText == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.expandable_view_more);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ExpandableViewMoreBinding2((RelativeLayout) rootView, viewMoreText);
  }
}
