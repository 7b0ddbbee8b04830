/*
 * Pairs an ImageView with an ExoPlayer StyledPlayerView under a ConstraintLayout root. inflate
 * creates the layout and passes its root to bind, which requires both children and throws
 * NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ixdenex.android.R;

public final class MediaPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final StyledPlayerView playerView;

  private MediaPreviewBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView,
      @NonNull StyledPlayerView playerView) {
    this.root = root;
    this.imageView = imageView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the next step attaches the view, and attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.div_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.player_view;
      // A player_view whose class is not StyledPlayerView is not caught as missing: the generic
      // lookup's implicit cast throws ClassCastException at this assignment.
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Both views passed the null checks, so the @NonNull fields hold for every instance.
      return new MediaPreviewBinding((ConstraintLayout) rootView, imageView, playerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
