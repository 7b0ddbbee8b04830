/*
 * Binds the dialog_media_picker_preview layout, rooted in a RelativeLayout, to typed fields. These
 * are an app bar with a title, left and right buttons, and both an ImageView and an ExoPlayer
 * StyledPlayerView for previews. inflate builds the tree, and bind looks up the six children by
 * id, returning a binding only when all are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;

public final class MediaPickerPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Comes from btn_left_action, while rightButton comes from btn_right_action. Both are
   * AppCompatButton, so only the ids tell them apart.
   */
  @NonNull
  public final AppCompatButton leftButton;

  @NonNull
  public final AppCompatButton rightButton;

  @NonNull
  public final ImageView previewImage;

  /**
   * Required alongside previewImage, so both preview views are always present after a successful
   * bind.
   */
  @NonNull
  public final StyledPlayerView previewVideo;

  @NonNull
  public final TextView titleText;

  private MediaPickerPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatButton leftButton,
      @NonNull AppCompatButton rightButton, @NonNull ImageView previewImage,
      @NonNull StyledPlayerView previewVideo, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.previewImage = previewImage;
    this.previewVideo = previewVideo;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPickerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches through addView only when attachToParent is true.
    // A null parent with true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_media_picker_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPickerPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still naming that child, and the constructor below is
    // skipped.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_left_action;
      AppCompatButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.btn_right_action;
      AppCompatButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.preview_image_view;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.preview_video_view;
      StyledPlayerView previewVideo = ViewBindings.findChildViewById(rootView, id);
      if (previewVideo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other type throws ClassCastException after all
      // six children were found.
      return new MediaPickerPreviewBinding((RelativeLayout) rootView, appBar, leftButton,
          rightButton, previewImage, previewVideo, titleText);
    }
    // Builds the message from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
