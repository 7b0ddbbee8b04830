/*
 * Binds the slider_item layout to typed fields. inflate builds the view tree from
 * R.layout.slider_item and passes its root to bind. bind looks up nine required child ids under
 * that root and hands the found views, with the root, to the private constructor. A caller gets
 * either a binding with every field set or an exception. The root must be a FrameLayout, because
 * bind casts it.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.view.widget.LMVideoView;
import com.ixdenex.android.R;

/**
 * Holds the views of slider_item that its users reach, one field a view id.
 */
public final class SliderItemBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; the children are reached through the public
   * fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView carouselCardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LMVideoView carouselVideoView;

  @NonNull
  public final ProgressBar loadingVideoView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView remixCountText;

  @NonNull
  public final AppCompatImageView tickMediaSelect;

  private SliderItemBinding(@NonNull FrameLayout rootView, @NonNull CardView carouselCardView, @NonNull AppCompatImageView imageView, @NonNull LMVideoView carouselVideoView, @NonNull ProgressBar loadingVideoView, @NonNull TextView errorText, @NonNull LinearLayout textContainer, @NonNull TextView titleText, @NonNull TextView remixCountText, @NonNull AppCompatImageView tickMediaSelect) {
    this.rootView = rootView;
    this.carouselCardView = carouselCardView;
    this.imageView = imageView;
    this.carouselVideoView = carouselVideoView;
    this.loadingVideoView = loadingVideoView;
    this.errorText = errorText;
    this.textContainer = textContainer;
    this.titleText = titleText;
    this.remixCountText = remixCountText;
    this.tickMediaSelect = tickMediaSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. With a parent, the inflater still builds layout params for
    // the root, and it returns the new root instead of the parent, which bind needs. If
    // attachToParent is true and parent is null, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.slider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static SliderItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    missingId: {
      id = R.id.carousel_card_view;
      // The checks run in this order, so when several views are missing only the first in this
      // sequence is reported. ViewBindings.findChildViewById searches below rootView, not rootView
      // itself.
      CardView carouselCardView = ViewBindings.findChildViewById(rootView, id);
      if (carouselCardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.carousel_video_view;
      LMVideoView carouselVideoView = ViewBindings.findChildViewById(rootView, id);
      if (carouselVideoView == null) {
        break missingId;
      }

      id = R.id.loading_video_view;
      ProgressBar loadingVideoView = ViewBindings.findChildViewById(rootView, id);
      if (loadingVideoView == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.remix_count_text;
      TextView remixCountText = ViewBindings.findChildViewById(rootView, id);
      if (remixCountText == null) {
        break missingId;
      }

      id = R.id.tick_media_select;
      AppCompatImageView tickMediaSelect = ViewBindings.findChildViewById(rootView, id);
      if (tickMediaSelect == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new SliderItemBinding((FrameLayout) rootView, carouselCardView, imageView, carouselVideoView, loadingVideoView, errorText, textContainer, titleText, remixCountText, tickMediaSelect);
    }
    // getResourceName turns the int id into its package:id/name form, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
