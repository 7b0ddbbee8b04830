/*
 * Binds an ad grid cell whose root is a NativeAdView, exposing a blurred background image, a
 * constraint container, a thumbnail, a tag label and a button. inflate builds the layout
 * unattached, optionally adds it to the parent, and hands the root to bind. bind looks the
 * children up in order and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixdenex.android.R;

public final class GridItemAdsBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final AppCompatImageView adBgBlurImg;

  /**
   * Refers to the same object as the private rootView, since bind uses the cast root for both.
   */
  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final ConstraintLayout containerConstraint;

  @NonNull
  public final AppCompatImageView imageVideoThumbnail;

  @NonNull
  public final TextView labelTag;

  @NonNull
  public final AppCompatButton tempButton;

  private GridItemAdsBinding(@NonNull NativeAdView rootView,
      @NonNull AppCompatImageView adBgBlurImg, @NonNull NativeAdView adView,
      @NonNull ConstraintLayout containerConstraint,
      @NonNull AppCompatImageView imageVideoThumbnail, @NonNull TextView labelTag,
      @NonNull AppCompatButton tempButton) {
    this.rootView = rootView;
    this.adBgBlurImg = adBgBlurImg;
    this.adView = adView;
    this.containerConstraint = containerConstraint;
    this.imageVideoThumbnail = imageVideoThumbnail;
    this.labelTag = labelTag;
    this.tempButton = tempButton;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemAdsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break lands on the throw with id naming the absent view; e.g. if only label_tag is
    // missing, the earlier lookups pass and the message names label_tag.
    missingId: {
      id = R.id.ad_bg_blur_img;
      AppCompatImageView adBgBlurImg = ViewBindings.findChildViewById(rootView, id);
      if (adBgBlurImg == null) {
        break missingId;
      }

      // The ad view is the root itself, so it is cast rather than looked up and never takes the
      // missing-id path; a root of another type throws ClassCastException.
      NativeAdView adView = (NativeAdView) rootView;

      id = R.id.container_constraint;
      ConstraintLayout containerConstraint = ViewBindings.findChildViewById(rootView, id);
      if (containerConstraint == null) {
        break missingId;
      }

      id = R.id.image_video_thumbnail;
      AppCompatImageView imageVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.label_tag;
      TextView labelTag = ViewBindings.findChildViewById(rootView, id);
      if (labelTag == null) {
        break missingId;
      }

      id = R.id.temp_button;
      AppCompatButton tempButton = ViewBindings.findChildViewById(rootView, id);
      if (tempButton == null) {
        break missingId;
      }

      return new GridItemAdsBinding((NativeAdView) rootView, adBgBlurImg, adView,
          containerConstraint, imageVideoThumbnail, labelTag, tempButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GridItemAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the cell's root for bind; when attachToParent is true it is
    // added afterwards, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.grid_item_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
