/*
 * Inflates or wraps a grid cell layout holding a thumbnail preview, a duration label, an
 * unsupported label, a selection tick, a selection text and a dimming overlay. inflate builds the
 * view tree and passes its root to bind. bind finds each child by id in a fixed order and only
 * then calls the private constructor, so every field is set once and is never null. The rootLayout
 * field and getRoot return the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class GridItemTemplateClipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dimmedView;

  @NonNull
  public final TextView labelUnsupported;

  @NonNull
  public final TextView videoDurationLabel;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView thumbPreview;

  @NonNull
  public final AppCompatImageView tickMediaSelect;

  @NonNull
  public final TextView tvSelected;

  private GridItemTemplateClipBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dimmedView, @NonNull TextView labelUnsupported,
      @NonNull TextView videoDurationLabel, @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView thumbPreview, @NonNull AppCompatImageView tickMediaSelect,
      @NonNull TextView tvSelected) {
    this.rootView = rootView;
    this.dimmedView = dimmedView;
    this.labelUnsupported = labelUnsupported;
    this.videoDurationLabel = videoDurationLabel;
    this.rootLayout = rootLayout;
    this.thumbPreview = thumbPreview;
    this.tickMediaSelect = tickMediaSelect;
    this.tvSelected = tvSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it and
   * a null parent throws NullPointerException.
   */
  @NonNull
  public static GridItemTemplateClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false still lets a non-null parent supply LayoutParams for the new
    // root. The root is then attached by hand below rather than by the inflater.
    View root = inflater.inflate(R.layout.grid_item_template_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static GridItemTemplateClipBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.dimmedView;
      LinearLayout dimmedView = ViewBindings.findChildViewById(rootView, id);
      if (dimmedView == null) {
        break missingId;
      }

      id = R.id.label_unsupported;
      TextView labelUnsupported = ViewBindings.findChildViewById(rootView, id);
      if (labelUnsupported == null) {
        break missingId;
      }

      id = R.id.label_video_duration;
      TextView videoDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoDurationLabel == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only below the
      // root. If the root is not a ConstraintLayout, this throws ClassCastException after the
      // first three lookups and before the last three run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.thumb_preview;
      AppCompatImageView thumbPreview = ViewBindings.findChildViewById(rootView, id);
      if (thumbPreview == null) {
        break missingId;
      }

      id = R.id.tick_media_select;
      AppCompatImageView tickMediaSelect = ViewBindings.findChildViewById(rootView, id);
      if (tickMediaSelect == null) {
        break missingId;
      }

      id = R.id.tv_selected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      // rootView and rootLayout passed here are the same object, so the binding holds one root
      // under two names.
      return new GridItemTemplateClipBinding((ConstraintLayout) rootView, dimmedView,
          labelUnsupported, videoDurationLabel, rootLayout, thumbPreview, tickMediaSelect,
          tvSelected);
    }
    // The resource name, e.g. com.ixdenex.android:id/tv_selected, makes the failure message
    // identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
