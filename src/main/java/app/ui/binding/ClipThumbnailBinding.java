/*
 * Binds the three required children of a cell whose root is a ConstraintLayout: a thumbnail image,
 * a selection icon image and a duration text. bind finds each by ID and builds the binding only
 * when all three exist. There is no inflate method, so the caller supplies an inflated root view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;

public final class ClipThumbnailBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gridClipThumbnail;

  @NonNull
  public final AppCompatImageView gridSelectIcon;

  @NonNull
  public final AppCompatTextView labelDuration;

  private ClipThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gridClipThumbnail, @NonNull AppCompatImageView gridSelectIcon,
      @NonNull AppCompatTextView labelDuration) {
    this.rootView = rootView;
    this.gridClipThumbnail = gridClipThumbnail;
    this.gridSelectIcon = gridSelectIcon;
    this.labelDuration = labelDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClipThumbnailBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported below.
    int id;
    // Suppose grid_clip_thumbnail is found but grid_select_icon is not. The break leaves id at
    // grid_select_icon and label_duration is never looked up, so only the first gap is reported.
    missingId: {
      id = R.id.grid_clip_thumbnail;
      AppCompatImageView gridClipThumbnail = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (gridClipThumbnail == null) {
        break missingId;
      }

      id = R.id.grid_select_icon;
      AppCompatImageView gridSelectIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (gridSelectIcon == null) {
        break missingId;
      }

      id = R.id.label_duration;
      AppCompatTextView labelDuration = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelDuration == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only at this point. A root of another type passes
      // every child lookup and then fails with ClassCastException.
      return new ClipThumbnailBinding((ConstraintLayout) rootView, gridClipThumbnail,
          gridSelectIcon, labelDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
