/*
 * Wraps the view_horizontal_categories_wrapper layout, whose ConstraintLayout root holds a
 * RecyclerView and a TextView. Callers can let inflate create the tree and optionally attach it,
 * or pass an existing tree to bind. Both paths end in bind, which resolves both children or
 * throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

/**
 * A view binding is used to connect your views to your code.
 */
public final class CategoryWrapperBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final RecyclerView rvCategories;

  public final TextView tvCategory;

  private CategoryWrapperBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView rvCategories,  @NonNull TextView tvCategory) {
    this.root = root;
    this.rvCategories = rvCategories;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CategoryWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root instead of
    // parent, and that root is what bind needs; parent still supplies the layout params. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.view_horizontal_categories_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryWrapperBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so a break out of the labelled block lets the code below
    // name exactly the view that was not found.
    int id;
    missingId: {
      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new CategoryWrapperBinding((ConstraintLayout) rootView, rvCategories, tvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));

  }
}
