/*
 * Gives typed access to seven views of an already inflated layout whose root is a
 * ConstraintLayout. There is no inflate method, so callers inflate elsewhere and hand the root to
 * bind, which looks up each child by ID in a fixed order. A missing view stops the search and
 * produces an exception naming that ID; otherwise the holder is built from the root and the views
 * found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

/**
 * Instances come only from bind, and every view reference is final once the constructor has run.
 */
@SuppressWarnings("all")
public final class CategorySelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionSubmit;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final RecyclerView listCategories;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView titleLabel;

  private CategorySelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionSubmit, @NonNull CardView cardView,
      @NonNull ImageView iconClose, @NonNull RecyclerView listCategories,
      @NonNull ProgressBar progressBar, @NonNull TextView labelDescription,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.actionSubmit = actionSubmit;
    this.cardView = cardView;
    this.iconClose = iconClose;
    this.listCategories = listCategories;
    this.progressBar = progressBar;
    this.labelDescription = labelDescription;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The caller must pass a ConstraintLayout root containing all seven IDs; the lookups stop at the
   * first null, so later missing IDs go unreported until that one is present.
   */
  @NonNull
  public static CategorySelectBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below names the view that was not found.
    int id;
    missingId: {
      id = R.id.action_submit;
      // The generic lookup is assigned to AppCompatButton, so a view of another class under this
      // ID throws ClassCastException rather than returning null.
      AppCompatButton actionSubmit = ViewBindings.findChildViewById(rootView, id);
      if (actionSubmit == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.list_categories;
      RecyclerView listCategories = ViewBindings.findChildViewById(rootView, id);
      if (listCategories == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast to ConstraintLayout here, so a
      // root of another type fails after all children were found.
      return new CategorySelectBinding((ConstraintLayout) rootView, actionSubmit, cardView,
          iconClose, listCategories, progressBar, labelDescription, titleLabel);
    }
    // getResourceName gives the package:type/entry form, so a layout lacking ic_close yields a
    // message ending in id/ic_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
