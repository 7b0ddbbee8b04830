/*
 * Wraps the dialog_media_picker_preview tree, a RelativeLayout holding left and right action
 * buttons, an image view and an ExoPlayer StyledPlayerView. Callers get an instance from inflate
 * or bind; inflate only builds the tree and defers to bind, which checks all four ids and then
 * calls the private constructor.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ixdenex.android.R;

/**
 * Holds the views of dialog_media_picker_preview that its users reach, one field a view id.
 */
public final class DialogMediaPickerPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnLeftAction;

  @NonNull
  public final AppCompatButton btnRightAction;

  @NonNull
  public final ImageView previewImageView;

  /**
   * Holds the player view only; nothing in this class creates or attaches a player to it.
   */
  @NonNull
  public final StyledPlayerView previewVideoView;

  /**
   * All arguments are already non-null when bind calls this.
   */
  private DialogMediaPickerPreviewBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnLeftAction, @NonNull AppCompatButton btnRightAction, @NonNull ImageView previewImageView, @NonNull StyledPlayerView previewVideoView) {
    this.rootView = rootView;
    this.btnLeftAction = btnLeftAction;
    this.btnRightAction = btnRightAction;
    this.previewImageView = previewImageView;
    this.previewVideoView = previewVideoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMediaPickerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMediaPickerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root, not parent, comes back because attachToRoot is false; parent still shapes
    // the layout params.
    View root = inflater.inflate(R.layout.dialog_media_picker_preview, parent, false);
    // When attachToParent is true, parent must be non-null since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static DialogMediaPickerPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for reporting: with both buttons missing, btn_left_action is the id
    // named.
    missingId: {
      id = R.id.btn_left_action;
      AppCompatButton btnLeftAction = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftAction == null) {
        break missingId;
      }

      id = R.id.btn_right_action;
      AppCompatButton btnRightAction = ViewBindings.findChildViewById(rootView, id);
      if (btnRightAction == null) {
        break missingId;
      }

      id = R.id.preview_image_view;
      ImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      // Both preview views are required, so the layout must contain the image view and the video
      // view together.
      id = R.id.preview_video_view;
      StyledPlayerView previewVideoView = ViewBindings.findChildViewById(rootView, id);
      if (previewVideoView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new DialogMediaPickerPreviewBinding((RelativeLayout) rootView, btnLeftAction, btnRightAction, previewImageView, previewVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
