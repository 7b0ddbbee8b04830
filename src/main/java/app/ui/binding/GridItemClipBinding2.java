/*
 * Binds a clip grid item, giving typed access to its thumbnail image and duration text under a
 * ConstraintLayout root. inflate creates the item view and passes its root to bind, which finds
 * both children or throws, naming the first one absent.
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

/**
 * Binds grid_item_ixdenex_clip. The field names differ from the ids: thumbnailImage is
 * iv_thumbnail and durationText is tv_duration.
 */
public final class GridItemClipBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView durationText;

  private GridItemClipBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ImageView thumbnailImage, @NonNull TextView durationText) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemClipBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; with attachToParent false the caller stays
    // responsible for adding the returned root, and true requires a non-null parent.
    View root = inflater.inflate(R.layout.grid_item_ixdenex_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemClipBinding2 bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // iv_thumbnail is checked before tv_duration, so when both are missing the exception names
    // iv_thumbnail.
    missingId: {
      id = R.id.iv_thumbnail;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // Both lookups succeeded at this point; the cast still throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new GridItemClipBinding2((ConstraintLayout) rootView, thumbnailImage, durationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
