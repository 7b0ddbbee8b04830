/*
 * Gives typed access to the thumbnail image and duration text of the channel clip grid item.
 * inflate builds the layout and hands its root to bind, which finds each required child by id and
 * either returns a binding holding both or throws, naming the first id it could not find.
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

import com.ixdenex.android.R;

public final class ChannelClipItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView gridClipThumbnail;

  @NonNull
  public final TextView tvDuration;

  private ChannelClipItemBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView gridClipThumbnail, @NonNull TextView tvDuration) {
    this.root = root;
    this.gridClipThumbnail = gridClipThumbnail;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChannelClipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params; the next step attaches the
    // view, and a true attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.grid_item_channel_clip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelClipItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.grid_clip_thumbnail;
      AppCompatImageView gridClipThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (gridClipThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root, and the private constructor means every instance
      // comes through here with both views checked non-null.
      return new ChannelClipItemBinding((ConstraintLayout) rootView, gridClipThumbnail, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
