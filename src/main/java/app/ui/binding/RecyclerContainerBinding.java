/*
 * Wraps an already inflated container whose single required child is a RecyclerView with id rv.
 * Only bind is offered. It throws a NullPointerException naming rv when that child is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class RecyclerContainerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  private RecyclerContainerBinding(ConstraintLayout rootView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RecyclerContainerBinding bind(View rootView) {
    // With a single child there is no labeled block. The id is used directly, both here and in the
    // error message.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.rv);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.rv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast happens after the lookup. A root that is not a ConstraintLayout but has an rv child
    // fails with ClassCastException.
    return new RecyclerContainerBinding((ConstraintLayout) rootView, recyclerView);
  }
}
