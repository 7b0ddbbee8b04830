/*
 * Binds the two children of a header row, an image and a title, to typed fields. inflate builds
 * the layout under an optional parent. bind then resolves the children by id and throws a
 * NullPointerException that names the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ItemHeaderExploreBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView imgArrowRight;

  public final TextView tvTitle;

  private ItemHeaderExploreBinding(ConstraintLayout rootView,
      ImageView imgArrowRight, TextView tvTitle) {
    this.rootView = rootView;
    this.imgArrowRight = imgArrowRight;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemHeaderExploreBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the row layout params derived from the
    // parent. The row is attached only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_header_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHeaderExploreBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.img_arrow_right;
      ImageView imgArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only when both lookups returned a view. The root is cast to
      // ConstraintLayout, and any other root class fails the cast.
      return new ItemHeaderExploreBinding((ConstraintLayout) rootView, imgArrowRight, tvTitle);
    }
    // If img_arrow_right is missing, tv_title is never looked up. The message then names
    // img_arrow_right even when both views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
