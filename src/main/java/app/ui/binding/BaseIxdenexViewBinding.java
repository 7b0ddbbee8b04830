/*
 * Holds typed references to the six children of the base_lm_ixdenex_view layout under a
 * ConstraintLayout root. A caller either calls inflate, which inflates that layout and passes its
 * root to bind, or calls bind on a root it already has. bind finds each child by resource ID. It
 * either returns a fully populated binding or throws, so no instance exists with a null child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.screen.feed.PauseOverlay;
import com.ixdenex.android.player.MasterExoPlayer;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed children of base_lm_ixdenex_view. No field aliases the root; all six references come from
 * ID lookups.
 */
public final class BaseIxdenexViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView retryIcon;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final LinearLayout loadErrorPanel;

  @NonNull
  public final PauseOverlay pauseOverlay;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final MasterExoPlayer videoView;

  /**
   * Private, so bind is the only way to build an instance. The two AppCompatImageView parameters
   * share a type, so swapping them in the call at the end of bind would still compile.
   */
  private BaseIxdenexViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView retryIcon, @NonNull AppCompatImageView backgroundImage,
      @NonNull LinearLayout loadErrorPanel, @NonNull PauseOverlay pauseOverlay,
      @NonNull ProgressBar loadingProgress, @NonNull MasterExoPlayer videoView) {
    this.rootView = rootView;
    this.retryIcon = retryIcon;
    this.backgroundImage = backgroundImage;
    this.loadErrorPanel = loadErrorPanel;
    this.pauseOverlay = pauseOverlay;
    this.loadingProgress = loadingProgress;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseIxdenexViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first one missing is reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found, so the code after the block can name that view.
    missingId: {
      id = R.id.icon_action_retry;
      AppCompatImageView retryIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (retryIcon == null) {
        break missingId;
      }

      id = R.id.image_background;
      AppCompatImageView backgroundImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.panel_load_error;
      LinearLayout loadErrorPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadErrorPanel == null) {
        break missingId;
      }

      id = R.id.pause_overlay;
      PauseOverlay pauseOverlay = (PauseOverlay) ViewBindings.findChildViewById(rootView, id);
      if (pauseOverlay == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.video_view;
      MasterExoPlayer videoView = (MasterExoPlayer) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root cast runs last, so a root that is not
      // a ConstraintLayout fails here with ClassCastException rather than the missing-view error.
      return new BaseIxdenexViewBinding((ConstraintLayout) rootView, retryIcon, backgroundImage,
          loadErrorPanel, pauseOverlay, loadingProgress, videoView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, if only
    // video_view is absent, the first five lookups pass and the message ends in id/video_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BaseIxdenexViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding the root to it yet.
    View root = inflater.inflate(R.layout.base_lm_ixdenex_view, parent, false);
    // The root is attached by hand before binding, so a caller passing true must also pass a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
