/*
 * Gives typed access to five views inside a ConstraintLayout root: a category label and image,
 * plus a Group, an icon and an overlay tied to a sensitive state. Only bind builds it, finding
 * each child by id in order and throwing NullPointerException that names the first absent id.
 * There is no inflate method, so the caller supplies the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class CategorySensitiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryLabel;

  @NonNull
  public final ImageView categoryView;

  /**
   * A ConstraintLayout Group is a helper that sets visibility on the views it references together,
   * rather than a container holding them.
   */
  @NonNull
  public final Group gpSensitive;

  @NonNull
  public final ImageView sensitiveIcon;

  /**
   * Typed as plain View, so any view class carrying the id overlay_sensitive passes the lookup.
   */
  @NonNull
  public final View sensitiveOverlay;

  private CategorySensitiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryLabel, @NonNull ImageView categoryView,
      @NonNull Group gpSensitive, @NonNull ImageView sensitiveIcon,
      @NonNull View sensitiveOverlay) {
    this.rootView = rootView;
    this.categoryLabel = categoryLabel;
    this.categoryView = categoryView;
    this.gpSensitive = gpSensitive;
    this.sensitiveIcon = sensitiveIcon;
    this.sensitiveOverlay = sensitiveOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategorySensitiveBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.category_label;
      TextView categoryLabel = ViewBindings.findChildViewById(rootView, R.id.category_label);
      if (categoryLabel == null) {
        break missingId;
      }

      id = R.id.category_view;
      ImageView categoryView = ViewBindings.findChildViewById(rootView, R.id.category_view);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.gp_sensitive;
      Group gpSensitive = ViewBindings.findChildViewById(rootView, R.id.gp_sensitive);
      if (gpSensitive == null) {
        break missingId;
      }

      id = R.id.iv_sensitive;
      ImageView sensitiveIcon = ViewBindings.findChildViewById(rootView, R.id.iv_sensitive);
      if (sensitiveIcon == null) {
        break missingId;
      }

      id = R.id.overlay_sensitive;
      View sensitiveOverlay = ViewBindings.findChildViewById(rootView, R.id.overlay_sensitive);
      if (sensitiveOverlay == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes last, so a wrong root type only surfaces after all
      // five children are found.
      return new CategorySensitiveBinding((ConstraintLayout) rootView, categoryLabel, categoryView,
          gpSensitive, sensitiveIcon, sensitiveOverlay);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
