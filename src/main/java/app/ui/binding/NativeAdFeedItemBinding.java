/*
 * Binds the twelve child views of the list_item_native_ads_feed layout to public final fields.
 * These include Google Mobile Ads native ad views (a NativeAdView and a MediaView), headline, icon
 * and call-to-action views, and a comment field with its send action. inflate builds the tree and
 * passes its root to bind. bind checks the ids in a fixed order that differs from the field order
 * and creates the instance only when all twelve exist; the first missing id is reported in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class NativeAdFeedItemBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout; the NativeAdView below is a child found by id, not this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adLabel;

  @NonNull
  public final AppCompatImageView adBackgroundImage;

  @NonNull
  public final MaterialButton adCallToActionButton;

  @NonNull
  public final TextView adHeadlineLabel;

  @NonNull
  public final ShapeableImageView adIconView;

  @NonNull
  public final MediaView adMedia;

  /**
   * Found under R.id.ad_view among rootView's descendants, so it sits inside the ConstraintLayout
   * root rather than replacing it.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final AppCompatEditText commentField;

  /**
   * A ConstraintLayout Group: setting its visibility changes every view it references in the
   * layout, so it is looked up like any other child but holds no content itself.
   */
  @NonNull
  public final Group commentGroup;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final AppCompatImageView sendCommentAction;

  /**
   * A plain View, so nothing beyond View methods is available without a cast.
   */
  @NonNull
  public final View videoOverlay;

  /**
   * The parameter order follows the field order, not the lookup order in bind, so arguments must
   * be matched by name when the constructor changes.
   */
  private NativeAdFeedItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adLabel,
      @NonNull AppCompatImageView adBackgroundImage,
      @NonNull MaterialButton adCallToActionButton, @NonNull TextView adHeadlineLabel,
      @NonNull ShapeableImageView adIconView, @NonNull MediaView adMedia,
      @NonNull NativeAdView nativeAdView, @NonNull AppCompatEditText commentField,
      @NonNull Group commentGroup, @NonNull LinearLayout infoLayout,
      @NonNull AppCompatImageView sendCommentAction, @NonNull View videoOverlay) {
    this.rootView = rootView;
    this.adLabel = adLabel;
    this.adBackgroundImage = adBackgroundImage;
    this.adCallToActionButton = adCallToActionButton;
    this.adHeadlineLabel = adHeadlineLabel;
    this.adIconView = adIconView;
    this.adMedia = adMedia;
    this.nativeAdView = nativeAdView;
    this.commentField = commentField;
    this.commentGroup = commentGroup;
    this.infoLayout = infoLayout;
    this.sendCommentAction = sendCommentAction;
    this.videoOverlay = videoOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is attached only below when attachToParent is
    // true; the other path leaves attaching to the caller.
    View root = inflater.inflate(R.layout.list_item_native_ads_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdFeedItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // The lookups run sorted by id name rather than in field order: sendCommentAction, the
      // eleventh field, is checked first, so when several views are missing this one is the id
      // reported.
      id = R.id.action_send_comment;
      AppCompatImageView sendCommentAction = ViewBindings.findChildViewById(rootView, id);
      if (sendCommentAction == null) {
        break missingId;
      }

      id = R.id.ad_advertisement;
      TextView adLabel = ViewBindings.findChildViewById(rootView, id);
      if (adLabel == null) {
        break missingId;
      }

      id = R.id.ad_bg_blur_img;
      AppCompatImageView adBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (adBackgroundImage == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      MaterialButton adCallToActionButton = ViewBindings.findChildViewById(rootView, id);
      if (adCallToActionButton == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadlineLabel = ViewBindings.findChildViewById(rootView, id);
      if (adHeadlineLabel == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ShapeableImageView adIconView = ViewBindings.findChildViewById(rootView, id);
      if (adIconView == null) {
        break missingId;
      }

      // MediaView and NativeAdView come from the Google Mobile Ads SDK; the layout must declare
      // those exact classes at these ids, or the cast at the assignment throws ClassCastException.
      id = R.id.ad_media_view;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_view;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.field_comment;
      AppCompatEditText commentField = ViewBindings.findChildViewById(rootView, id);
      if (commentField == null) {
        break missingId;
      }

      id = R.id.group_comment_box;
      Group commentGroup = ViewBindings.findChildViewById(rootView, id);
      if (commentGroup == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.video_overlay;
      View videoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoOverlay == null) {
        break missingId;
      }

      // Reached only after all twelve lookups return views; each is then passed in the
      // constructor's order.
      return new NativeAdFeedItemBinding((ConstraintLayout) rootView, adLabel, adBackgroundImage,
          adCallToActionButton, adHeadlineLabel, adIconView, adMedia, nativeAdView, commentField,
          commentGroup, infoLayout, sendCommentAction, videoOverlay);
    }
    // id holds whichever of the twelve ids was set last, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
