/*
 * Binds the fragment_edit_clip_preview layout: play and pause images, a clip media preview view, a
 * playback progress bar and a duration label. inflate creates the tree detached, attaches it only
 * on request, and passes the root to bind. bind finds five child ids in order and builds the
 * binding, or throws for the first one not found. The media preview and progress bar fields use
 * the app's own view classes. A view of another type under those ids therefore fails with
 * ClassCastException when the lookup result is assigned.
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
import com.ixdenex.android.app.ui.screen.editor.options.editClip.TrimClipMediaPreview;
import com.ixdenex.android.app.ui.screen.editor.preview.EditClipPlaybackProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditClipPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TrimClipMediaPreview mediaView;

  @NonNull
  public final EditClipPlaybackProgressBar progressBar;

  @NonNull
  public final TextView durationText;

  private EditClipPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPause,
      @NonNull ImageView ivPlay, @NonNull TrimClipMediaPreview mediaView,
      @NonNull EditClipPlaybackProgressBar progressBar, @NonNull TextView durationText) {
    this.rootView = rootView;
    this.ivPause = ivPause;
    this.ivPlay = ivPlay;
    this.mediaView = mediaView;
    this.progressBar = progressBar;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditClipPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; when attachToParent is true it must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_edit_clip_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditClipPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Every id is written to id before its lookup, so the exception after the block can name the
    // view whose lookup returned null; e.g. with no progress_bar, tv_duration is never looked up.
    missingId: {
      id = R.id.iv_pause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.media_view;
      TrimClipMediaPreview mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      EditClipPlaybackProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, otherwise this cast throws.
      return new EditClipPreviewBinding((ConstraintLayout) rootView, ivPause, ivPlay,
          mediaView, progressBar, durationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
