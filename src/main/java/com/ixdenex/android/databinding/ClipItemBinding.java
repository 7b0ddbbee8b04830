/*
 * Wraps clip_item, whose five bound views include a CircularProgressBar from an external library
 * along with image views and a container. inflate builds the layout and passes its root to bind.
 * bind resolves each id in turn, returns an instance when all five are present, and otherwise
 * throws NullPointerException naming the first id it could not find. The FrameLayout root is kept
 * for getRoot.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Holds the views of clip_item that its users reach, one field a view id.
 */
public final class ClipItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout clipContainer;

  @NonNull
  public final AppCompatImageView clipViewImage;

  @NonNull
  public final CircularProgressBar clipProgressBar;

  @NonNull
  public final AppCompatImageView indicatorLocked;

  @NonNull
  public final AppCompatImageView ivThirdpartyClipIndicator;

  /**
   * Reached only from bind, after every argument has been checked for null.
   */
  private ClipItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout clipContainer, @NonNull AppCompatImageView clipViewImage, @NonNull CircularProgressBar clipProgressBar, @NonNull AppCompatImageView indicatorLocked, @NonNull AppCompatImageView ivThirdpartyClipIndicator) {
    this.rootView = rootView;
    this.clipContainer = clipContainer;
    this.clipViewImage = clipViewImage;
    this.clipProgressBar = clipProgressBar;
    this.indicatorLocked = indicatorLocked;
    this.ivThirdpartyClipIndicator = ivThirdpartyClipIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClipItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params; the caller must add getRoot() to
    // a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater, so only attachToParent below decides attaching. Inflating
    // with a parent but not attaching gives the root the parent's layout params without adding it.
    View root = inflater.inflate(R.layout.clip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ClipItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clip_container;
      FrameLayout clipContainer = ViewBindings.findChildViewById(rootView, id);
      if (clipContainer == null) {
        break missingId;
      }

      id = R.id.clip_view_image;
      AppCompatImageView clipViewImage = ViewBindings.findChildViewById(rootView, id);
      if (clipViewImage == null) {
        break missingId;
      }

      id = R.id.clip_progress_bar;
      // Found through the same generic lookup as the platform views. A view with this id but
      // another type fails with ClassCastException at this assignment rather than giving a null
      // result.
      CircularProgressBar clipProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (clipProgressBar == null) {
        break missingId;
      }

      id = R.id.indicator_locked;
      AppCompatImageView indicatorLocked = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLocked == null) {
        break missingId;
      }

      id = R.id.iv_thirdparty_clip_indicator;
      AppCompatImageView ivThirdpartyClipIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdpartyClipIndicator == null) {
        break missingId;
      }

      return new ClipItemBinding((FrameLayout) rootView, clipContainer, clipViewImage, clipProgressBar, indicatorLocked, ivThirdpartyClipIndicator);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
