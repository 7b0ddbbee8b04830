/*
 * Wraps the dialog_video_view_player tree, exposing an image preview, an ExoPlayer
 * StyledPlayerView, left, right and done buttons and a title text. Instances come from bind,
 * either directly or through inflate, which inflates the layout detached, optionally adds it to a
 * parent and then binds it. bind looks the six ids up in a fixed order and builds the object only
 * when all are found, so each field is non-null.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ixdenex.android.R;

/**
 * Holds the views of dialog_video_view_player that its users reach, one field a view id.
 */
public final class DialogVideoViewPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to image_preview; the layout must hold it alongside previewVideoView, since both are
   * required.
   */
  @NonNull
  public final AppCompatImageView imagePreview;

  @NonNull
  public final StyledPlayerView previewVideoView;

  @NonNull
  public final AppCompatButton btnLeftAction;

  @NonNull
  public final AppCompatButton btnRightAction;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final TextView previewTitle;

  /**
   * Private; bind is the sole caller and passes the views in field order.
   */
  private DialogVideoViewPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imagePreview, @NonNull StyledPlayerView previewVideoView, @NonNull AppCompatButton btnLeftAction, @NonNull AppCompatButton btnRightAction, @NonNull AppCompatButton btnDone, @NonNull TextView previewTitle) {
    this.rootView = rootView;
    this.imagePreview = imagePreview;
    this.previewVideoView = previewVideoView;
    this.btnLeftAction = btnLeftAction;
    this.btnRightAction = btnRightAction;
    this.btnDone = btnDone;
    this.previewTitle = previewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoViewPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent params, no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoViewPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, which bind needs to cast to
    // ConstraintLayout; attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_video_view_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static DialogVideoViewPlayerBinding bind(@NonNull View rootView) {
    int id;
    // If btn_done is the only missing view, the three earlier lookups succeed, this block is left
    // at btn_done, and preview_title is never searched.
    missingId: {
      id = R.id.image_preview;
      AppCompatImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.preview_video_view;
      StyledPlayerView previewVideoView = ViewBindings.findChildViewById(rootView, id);
      if (previewVideoView == null) {
        break missingId;
      }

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

      id = R.id.btn_done;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.preview_title;
      TextView previewTitle = ViewBindings.findChildViewById(rootView, id);
      if (previewTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups; a root of any class other than ConstraintLayout throws
      // ClassCastException here.
      return new DialogVideoViewPlayerBinding((ConstraintLayout) rootView, imagePreview, previewVideoView, btnLeftAction, btnRightAction, btnDone, previewTitle);
    }
    // The name comes from the id of the lookup that failed, because id is set before each search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
