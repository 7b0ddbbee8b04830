/*
 * Binds the grid_item_clip layout to typed fields: a cell with a thumbnail, a selection tick, a
 * duration label, an unsupported label and a panel. inflate builds the cell and passes its root to
 * bind. bind resolves the children in a fixed order and throws for the first absent one. The root
 * must be a ConstraintLayout, and it serves both as the private root and as the public
 * clipContainer.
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

public final class GridItemClipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, so clipContainer and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout clipContainer;

  /**
   * Found under the id panel_clip, not clip_panel; the field name and the id differ, and only the
   * id must match the layout.
   */
  @NonNull
  public final LinearLayout clipPanel;

  @NonNull
  public final TextView labelUnsupported;

  @NonNull
  public final TextView labelVideoDuration;

  @NonNull
  public final AppCompatImageView thumbPreview;

  @NonNull
  public final AppCompatImageView tickMediaSelect;

  private GridItemClipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clipContainer, @NonNull LinearLayout clipPanel,
      @NonNull TextView labelUnsupported, @NonNull TextView labelVideoDuration,
      @NonNull AppCompatImageView thumbPreview, @NonNull AppCompatImageView tickMediaSelect) {
    this.rootView = rootView;
    this.clipContainer = clipContainer;
    this.clipPanel = clipPanel;
    this.labelUnsupported = labelUnsupported;
    this.labelVideoDuration = labelVideoDuration;
    this.thumbPreview = thumbPreview;
    this.tickMediaSelect = tickMediaSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the cell's own root rather than the parent.
    // That root is what bind needs. addView attaches it afterwards only when asked, and this
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.grid_item_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemClipBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups go in this order, so if both label_unsupported and tick_media_select are missing,
      // the error names label_unsupported.
      id = R.id.label_unsupported;
      TextView labelUnsupported = ViewBindings.findChildViewById(rootView, id);
      if (labelUnsupported == null) {
        break missingId;
      }

      id = R.id.label_video_duration;
      TextView labelVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (labelVideoDuration == null) {
        break missingId;
      }

      id = R.id.panel_clip;
      LinearLayout clipPanel = ViewBindings.findChildViewById(rootView, id);
      if (clipPanel == null) {
        break missingId;
      }

      // The cast happens before thumb_preview and tick_media_select are checked. A root that is
      // not a ConstraintLayout throws ClassCastException here, even if those later views are also
      // missing.
      ConstraintLayout clipContainer = (ConstraintLayout) rootView;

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

      return new GridItemClipBinding((ConstraintLayout) rootView, clipContainer, clipPanel,
          labelUnsupported, labelVideoDuration, thumbPreview, tickMediaSelect);
    }
    // id is the one whose lookup returned null. The message carries its full resource name, not
    // the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
