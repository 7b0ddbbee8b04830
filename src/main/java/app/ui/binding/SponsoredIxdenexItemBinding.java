/*
 * Binds a grid item for sponsored content: a video thumbnail image and a tag label inside a
 * ConstraintLayout. inflate builds grid_item_sponsored_ixdenex and calls bind, which looks up the
 * two children and throws if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SponsoredIxdenexItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout object as rootView, so changes made through layout affect
   * the root itself.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView imageVideoThumbnail;

  @NonNull
  public final TextView labelTag;

  private SponsoredIxdenexItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView imageVideoThumbnail,
      @NonNull TextView labelTag) {
    this.rootView = rootView;
    this.layout = layout;
    this.imageVideoThumbnail = imageVideoThumbnail;
    this.labelTag = labelTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredIxdenexItemBinding bind(@NonNull View rootView) {
    int id;
    // The cast happens before any lookup, so a root of another type fails with ClassCastException
    // before a missing child can be reported.
    ConstraintLayout view_ = (ConstraintLayout) rootView;

    missingId: {
      id = R.id.image_video_thumbnail;
      ImageView imageVideoThumbnail = ViewBindings.findChildViewById(rootView, R.id.image_video_thumbnail);
      if (imageVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.label_tag;
      TextView labelTag = ViewBindings.findChildViewById(rootView, R.id.label_tag);
      if (labelTag == null) {
        break missingId;
      }

      // view_ is passed as layout, which gives two fields pointing to the one root view.
      return new SponsoredIxdenexItemBinding((ConstraintLayout) rootView, view_,
          imageVideoThumbnail, labelTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SponsoredIxdenexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters. When attachToParent is true, parent must be non-null
    // for the addView call.
    View root = inflater.inflate(R.layout.grid_item_sponsored_ixdenex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
