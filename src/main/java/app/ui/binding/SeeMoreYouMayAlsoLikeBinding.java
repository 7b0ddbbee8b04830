/*
 * Exposes a list item layout whose only required child is a see-more TextView, under a
 * ConstraintLayout root. inflate creates the layout and passes its root to bind, which checks that
 * one child and either returns the binding or throws.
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

public final class SeeMoreYouMayAlsoLikeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView seeMoreResultAction;

  private SeeMoreYouMayAlsoLikeBinding(@NonNull ConstraintLayout root,
      @NonNull TextView seeMoreResultAction) {
    this.root = root;
    this.seeMoreResultAction = seeMoreResultAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SeeMoreYouMayAlsoLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the next step attaches the view, and attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_see_more_you_may_also_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeeMoreYouMayAlsoLikeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // With a single lookup, id can only be see_more_result_action when the break is taken.
    missingId: {
      id = R.id.see_more_result_action;
      TextView seeMoreResultAction = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreResultAction == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new SeeMoreYouMayAlsoLikeBinding((ConstraintLayout) rootView, seeMoreResultAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
