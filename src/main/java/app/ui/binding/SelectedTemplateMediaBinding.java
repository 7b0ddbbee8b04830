/*
 * Holds typed references to the views of the item_selected_template_media layout: a thumbnail, a
 * delete icon, a duration label and a shimmer container. inflate builds the item and passes its
 * root to bind. bind resolves four ids beneath the root in order and throws for the first one
 * missing. The root must be a ConstraintLayout, and getRoot returns it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class SelectedTemplateMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final ShapeableImageView mediaThumbnail;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final TextView tvDuration;

  private SelectedTemplateMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgDelete, @NonNull ShapeableImageView mediaThumbnail,
      @NonNull ShimmerFrameLayout shimmer, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.mediaThumbnail = mediaThumbnail;
    this.shimmer = shimmer;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedTemplateMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the item's own root rather than the parent.
    // addView then attaches it only when requested, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_selected_template_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedTemplateMediaBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checked in this order. For example, if both shimmer and tv_duration are missing, the error
      // names shimmer.
      id = R.id.img_delete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.media_thumbnail;
      ShapeableImageView mediaThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaThumbnail == null) {
        break missingId;
      }

      id = R.id.shimmer;
      // The lookup result is assigned to ShimmerFrameLayout, so another view class under the
      // shimmer id throws ClassCastException instead of the missing-view error.
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The cast comes after all four lookups, so a root of the wrong type fails with
      // ClassCastException only once every child was found.
      return new SelectedTemplateMediaBinding((ConstraintLayout) rootView, imgDelete, mediaThumbnail,
          shimmer, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
