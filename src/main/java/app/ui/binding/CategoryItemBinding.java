/*
 * Wraps a view tree that has already been inflated, giving typed references to a category's clip
 * count, image, title and text background. bind is the only way to create a binding, so callers
 * inflate the layout themselves and pass its root in. bind searches below that root for four ids
 * in order. If all are found it casts the root to ConstraintLayout and stores everything;
 * otherwise it throws a NullPointerException naming the id it failed on.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CategoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryClipCount;

  @NonNull
  public final ShapeableImageView categoryImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout textBackground;

  private CategoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView categoryClipCount,
      @NonNull ShapeableImageView categoryImage, @NonNull TextView titleText,
      @NonNull RelativeLayout textBackground) {
    this.rootView = rootView;
    this.categoryClipCount = categoryClipCount;
    this.categoryImage = categoryImage;
    this.titleText = titleText;
    this.textBackground = textBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when one returns null the break leaves id on that view for
    // the message; e.g. if category_image is absent, category_title and text_background are never
    // searched.
    missingId: {
      id = R.id.category_clip_count;
      TextView categoryClipCount = ViewBindings.findChildViewById(rootView, id);
      if (categoryClipCount == null) {
        break missingId;
      }

      id = R.id.category_image;
      ShapeableImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.category_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.text_background;
      RelativeLayout textBackground = ViewBindings.findChildViewById(rootView, id);
      if (textBackground == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root passed in is not a ConstraintLayout.
      return new CategoryItemBinding((ConstraintLayout) rootView, categoryClipCount, categoryImage,
          titleText, textBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
