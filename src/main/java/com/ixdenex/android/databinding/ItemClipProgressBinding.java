/*
 * Wraps an inflated item_clip_progress tree with a FrameLayout root. It exposes a nested
 * container, the clip image, a CircularProgressBar from the circularprogressbar library, a
 * duration text and two indicator images. Both inflate overloads end in bind, which searches the
 * six ids in field order and creates the binding only if all are present. The first absent id is
 * reported by name in a NullPointerException. Every field is final and set in the private
 * constructor, so after a successful bind callers can use any field without null checks.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Holds the views of item_clip_progress that its users reach, one field a view id.
 */
public final class ItemClipProgressBinding implements ViewBinding {
  /**
   * Separate from clipContainer: rootView is the root returned by getRoot, while clipContainer is
   * a FrameLayout found by id under it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout clipContainer;

  @NonNull
  public final AppCompatImageView clipViewImage;

  @NonNull
  public final CircularProgressBar clipProgress;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final AppCompatImageView indicatorLocked;

  @NonNull
  public final AppCompatImageView ivThirdpartyClipIndicator;

  private ItemClipProgressBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout clipContainer, @NonNull AppCompatImageView clipViewImage, @NonNull CircularProgressBar clipProgress, @NonNull TextView durationText, @NonNull AppCompatImageView indicatorLocked, @NonNull AppCompatImageView ivThirdpartyClipIndicator) {
    this.rootView = rootView;
    this.clipContainer = clipContainer;
    this.clipViewImage = clipViewImage;
    this.clipProgress = clipProgress;
    this.durationText = durationText;
    this.indicatorLocked = indicatorLocked;
    this.ivThirdpartyClipIndicator = ivThirdpartyClipIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClipProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClipProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is what comes back. Attaching is a separate
    // addView call that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_clip_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static ItemClipProgressBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error. If clip_view_image and duration_text are both missing, the
    // block exits at clip_view_image and that is the name reported.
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

      id = R.id.clip_progress;
      // The declared local type sets the expected class. A view of another class under
      // clip_progress fails this assignment with ClassCastException.
      CircularProgressBar clipProgress = ViewBindings.findChildViewById(rootView, id);
      if (clipProgress == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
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

      return new ItemClipProgressBinding((FrameLayout) rootView, clipContainer, clipViewImage, clipProgress, durationText, indicatorLocked, ivThirdpartyClipIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
