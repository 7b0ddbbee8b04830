/*
 * Holds direct, typed references to all the views of one feed list item, so callers can reach them
 * without repeated lookups. inflate builds the item from R.layout.list_item_feed and hands the new
 * root to bind, which can also be called on a root built elsewhere. bind searches the root's
 * descendants for each required id in a fixed order. It either constructs a FeedItemBinding with
 * every reference or stops at the first absent id and throws with that id's resource name. The
 * root itself must be an LMFeedView, and the nested sensitive-content view is wrapped in its own
 * SensitiveContentBinding rather than stored as a plain view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.screen.feed.LMFeedView;
import com.ixdenex.android.app.ui.screen.feed.ReadMoreTextView;

/**
 * Implements ViewBinding with a private constructor, so instances come only from bind or inflate;
 * every reference is final and set once, so a binding stays tied to the view tree it was built
 * from and must be rebuilt for a different tree.
 */
public final class FeedItemBinding implements ViewBinding {
  /**
   * Kept private and typed as LMFeedView; getRoot exposes it with that narrower type, and the cast
   * in bind is what guarantees it.
   */
  @NonNull
  private final LMFeedView rootView;

  /**
   * Each public field is filled with a view that bind found under the root, so none is null while
   * the binding exists; the declared class is the class bind requires of the layout view with the
   * matching id, e.g. the view with id action_send_comment must be an AppCompatImageView.
   */
  @NonNull
  public final AppCompatImageView actionSendComment;

  @NonNull
  public final AppCompatImageView actionSuperlike;

  @NonNull
  public final AppCompatImageButton actionSuperlikeInfo;

  @NonNull
  public final LottieAnimationView animationLike;

  @NonNull
  public final LottieAnimationView animationSuperlike;

  @NonNull
  public final ImageView btnFollow;

  @NonNull
  public final Button campaignBannerAction;

  @NonNull
  public final LinearLayout containerActions;

  /**
   * exoplayerView and surfaceView are both required: bind fails if either exoplayer_view or
   * surface_view is absent from the layout, whichever of them a caller actually uses.
   */
  @NonNull
  public final StyledPlayerView exoplayerView;

  @NonNull
  public final AppCompatEditText fieldComment;

  /**
   * Group is a ConstraintLayout helper that applies its own visibility to the views it references,
   * so toggling groupCommentBox, groupError or groupVideoInfo shows or hides several views at once
   * rather than one.
   */
  @NonNull
  public final Group groupCommentBox;

  @NonNull
  public final Group groupError;

  @NonNull
  public final Group groupVideoInfo;

  @NonNull
  public final AppCompatImageView iconActionRetry;

  @NonNull
  public final AppCompatImageView imageBackground;

  @NonNull
  public final AppCompatImageView imagePreview;

  @NonNull
  public final ShapeableImageView imageUserProfile;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivFullscreen;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivIxdenexLabel;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ShapeableImageView ivMusic;

  @NonNull
  public final LottieAnimationView ivMusicRippleAnimation;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final AppCompatImageView ivShareSocial;

  @NonNull
  public final TextView labelBottomInfo;

  @NonNull
  public final FrameLayout labelBottomInfoLayout;

  @NonNull
  public final TextView labelCommentCount;

  @NonNull
  public final TextView labelFullscreen;

  @NonNull
  public final TextView labelLikeCount;

  @NonNull
  public final TextView labelShare;

  @NonNull
  public final AppCompatTextView labelSuperlikesCaption;

  @NonNull
  public final AppCompatTextView labelSuperlikesCount;

  @NonNull
  public final TextView labelUsername;

  /**
   * Stores a binding, not a view: bind finds the layout_sensitive_content view and wraps it with
   * SensitiveContentBinding.bind, so that view's children are reached through this object instead
   * of through fields on this class.
   */
  @NonNull
  public final SensitiveContentBinding layoutSensitiveContent;

  @NonNull
  public final LinearLayout llIxdenexLabel;

  @NonNull
  public final ConstraintLayout musicIconContainer;

  @NonNull
  public final TextView musicLabel;

  @NonNull
  public final LinearLayout musicLabelContainer;

  @NonNull
  public final ImageView musicLabelIcon;

  /**
   * progressLoading and progressPlayback share the ProgressBar type, so they are told apart only
   * by their ids and by their positions in the constructor call.
   */
  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final ProgressBar progressPlayback;

  @NonNull
  public final FrameLayout shareContainer;

  @NonNull
  public final ConstraintLayout superlikeContainer;

  @NonNull
  public final SurfaceView surfaceView;

  /**
   * Typed as the app's ReadMoreTextView, so the tv_caption view in the layout has to be that class
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final ReadMoreTextView tvCaption;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvFollowing;

  @NonNull
  public final TextView tvIxdenexLabel;

  /**
   * Declared as plain View, so bind accepts whatever class the video_overlay view has; only its
   * presence is checked.
   */
  @NonNull
  public final View videoOverlay;

  /**
   * Typed as LoopingViewPager, so the vpg_ads view must be that class; bind has no fallback to
   * another pager type.
   */
  @NonNull
  public final LoopingViewPager vpgAds;

  private FeedItemBinding(@NonNull LMFeedView rootView,
      @NonNull AppCompatImageView actionSendComment, @NonNull AppCompatImageView actionSuperlike,
      @NonNull AppCompatImageButton actionSuperlikeInfo,
      @NonNull LottieAnimationView animationLike, @NonNull LottieAnimationView animationSuperlike,
      @NonNull ImageView btnFollow, @NonNull Button campaignBannerAction,
      @NonNull LinearLayout containerActions, @NonNull StyledPlayerView exoplayerView,
      @NonNull AppCompatEditText fieldComment, @NonNull Group groupCommentBox,
      @NonNull Group groupError, @NonNull Group groupVideoInfo,
      @NonNull AppCompatImageView iconActionRetry, @NonNull AppCompatImageView imageBackground,
      @NonNull AppCompatImageView imagePreview, @NonNull ShapeableImageView imageUserProfile,
      @NonNull ImageView ivComment, @NonNull ImageView ivFullscreen, @NonNull ImageView ivLike,
      @NonNull ImageView ivIxdenexLabel, @NonNull ImageView ivMore,
      @NonNull ShapeableImageView ivMusic, @NonNull LottieAnimationView ivMusicRippleAnimation,
      @NonNull ImageView ivPlay, @NonNull ImageView ivShare,
      @NonNull AppCompatImageView ivShareSocial, @NonNull TextView labelBottomInfo,
      @NonNull FrameLayout labelBottomInfoLayout, @NonNull TextView labelCommentCount,
      @NonNull TextView labelFullscreen, @NonNull TextView labelLikeCount,
      @NonNull TextView labelShare, @NonNull AppCompatTextView labelSuperlikesCaption,
      @NonNull AppCompatTextView labelSuperlikesCount, @NonNull TextView labelUsername,
      @NonNull SensitiveContentBinding layoutSensitiveContent,
      @NonNull LinearLayout llIxdenexLabel, @NonNull ConstraintLayout musicIconContainer,
      @NonNull TextView musicLabel, @NonNull LinearLayout musicLabelContainer,
      @NonNull ImageView musicLabelIcon, @NonNull ProgressBar progressLoading,
      @NonNull ProgressBar progressPlayback, @NonNull FrameLayout shareContainer,
      @NonNull ConstraintLayout superlikeContainer, @NonNull SurfaceView surfaceView,
      @NonNull ReadMoreTextView tvCaption, @NonNull TextView tvError,
      @NonNull TextView tvFollowing, @NonNull TextView tvIxdenexLabel,
      @NonNull View videoOverlay, @NonNull LoopingViewPager vpgAds) {
    // rootView is kept apart from the public fields and is reached only through getRoot.
    this.rootView = rootView;
    this.actionSendComment = actionSendComment;
    this.actionSuperlike = actionSuperlike;
    this.actionSuperlikeInfo = actionSuperlikeInfo;
    this.animationLike = animationLike;
    this.animationSuperlike = animationSuperlike;
    this.btnFollow = btnFollow;
    this.campaignBannerAction = campaignBannerAction;
    this.containerActions = containerActions;
    this.exoplayerView = exoplayerView;
    this.fieldComment = fieldComment;
    this.groupCommentBox = groupCommentBox;
    this.groupError = groupError;
    this.groupVideoInfo = groupVideoInfo;
    this.iconActionRetry = iconActionRetry;
    this.imageBackground = imageBackground;
    this.imagePreview = imagePreview;
    this.imageUserProfile = imageUserProfile;
    this.ivComment = ivComment;
    this.ivFullscreen = ivFullscreen;
    this.ivLike = ivLike;
    this.ivIxdenexLabel = ivIxdenexLabel;
    this.ivMore = ivMore;
    this.ivMusic = ivMusic;
    this.ivMusicRippleAnimation = ivMusicRippleAnimation;
    this.ivPlay = ivPlay;
    this.ivShare = ivShare;
    this.ivShareSocial = ivShareSocial;
    this.labelBottomInfo = labelBottomInfo;
    this.labelBottomInfoLayout = labelBottomInfoLayout;
    this.labelCommentCount = labelCommentCount;
    this.labelFullscreen = labelFullscreen;
    this.labelLikeCount = labelLikeCount;
    this.labelShare = labelShare;
    this.labelSuperlikesCaption = labelSuperlikesCaption;
    this.labelSuperlikesCount = labelSuperlikesCount;
    this.labelUsername = labelUsername;
    this.layoutSensitiveContent = layoutSensitiveContent;
    this.llIxdenexLabel = llIxdenexLabel;
    this.musicIconContainer = musicIconContainer;
    this.musicLabel = musicLabel;
    this.musicLabelContainer = musicLabelContainer;
    this.musicLabelIcon = musicLabelIcon;
    this.progressLoading = progressLoading;
    this.progressPlayback = progressPlayback;
    this.shareContainer = shareContainer;
    this.superlikeContainer = superlikeContainer;
    this.surfaceView = surfaceView;
    this.tvCaption = tvCaption;
    this.tvError = tvError;
    this.tvFollowing = tvFollowing;
    this.tvIxdenexLabel = tvIxdenexLabel;
    this.videoOverlay = videoOverlay;
    this.vpgAds = vpgAds;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LMFeedView return type; it hands back the same
   * root object that was passed to bind.
   */
  @Override
  @NonNull
  public LMFeedView getRoot() {
    return rootView;
  }

  /**
   * Creates a fresh item view on each call; when attachToParent is true, parent must not be null,
   * because parent.addView is called on it directly.
   */
  @NonNull
  public static FeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build the root's layout params
    // from the parent's type without adding the view, so attachToParent alone decides whether it
    // is added.
    View root = inflater.inflate(R.layout.list_item_feed, parent, false);
    if (attachToParent) {
      // addView places the root after the parent's existing children.
      parent.addView(root);
    }
    // bind runs the same checks as for an externally built root, so a layout lacking a required id
    // fails here with NullPointerException, possibly after the root was already added to parent.
    return bind(root);
  }

  /**
   * Requires rootView to be an LMFeedView with every listed id among its descendants. Missing ids
   * throw NullPointerException naming the first one in lookup order; a root of another class
   * passes all lookups and then throws ClassCastException at the final cast.
   */
  @NonNull
  public static FeedItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported after the block.
    int id;
    // The labeled block gives one exit for every failed lookup: break missingId jumps past the
    // return at the block's end, so the code after the block runs only when some view was absent,
    // with id still holding that view's id.
    missingId: {
      // Lookup order decides which id is reported: if both iv_like and iv_more were absent, the
      // error names iv_like, since its lookup comes first and the block is left before iv_more is
      // tried.
      id = R.id.action_send_comment;
      // findChildViewById searches the descendants of rootView's children and never matches the root's
      // own id. The result type is inferred from the assignment, so a view with this id but a
      // different class throws ClassCastException here instead of taking the missing-id path.
      AppCompatImageView actionSendComment = ViewBindings.findChildViewById(rootView, id);
      // Leaving here skips every later lookup, so only this one id is reported even when more
      // views are missing.
      if (actionSendComment == null) {
        break missingId;
      }

      id = R.id.action_superlike;
      AppCompatImageView actionSuperlike = ViewBindings.findChildViewById(rootView, id);
      if (actionSuperlike == null) {
        break missingId;
      }

      id = R.id.action_superlike_info;
      AppCompatImageButton actionSuperlikeInfo = ViewBindings.findChildViewById(rootView, id);
      if (actionSuperlikeInfo == null) {
        break missingId;
      }

      id = R.id.animation_like;
      LottieAnimationView animationLike = ViewBindings.findChildViewById(rootView, id);
      if (animationLike == null) {
        break missingId;
      }

      id = R.id.animation_superlike;
      LottieAnimationView animationSuperlike = ViewBindings.findChildViewById(rootView, id);
      if (animationSuperlike == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      ImageView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.campaign_banner_action;
      Button campaignBannerAction = ViewBindings.findChildViewById(rootView, id);
      if (campaignBannerAction == null) {
        break missingId;
      }

      id = R.id.container_actions;
      LinearLayout containerActions = ViewBindings.findChildViewById(rootView, id);
      if (containerActions == null) {
        break missingId;
      }

      id = R.id.exoplayer_view;
      StyledPlayerView exoplayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerView == null) {
        break missingId;
      }

      id = R.id.field_comment;
      AppCompatEditText fieldComment = ViewBindings.findChildViewById(rootView, id);
      if (fieldComment == null) {
        break missingId;
      }

      id = R.id.group_comment_box;
      Group groupCommentBox = ViewBindings.findChildViewById(rootView, id);
      if (groupCommentBox == null) {
        break missingId;
      }

      id = R.id.group_error;
      Group groupError = ViewBindings.findChildViewById(rootView, id);
      if (groupError == null) {
        break missingId;
      }

      id = R.id.group_video_info;
      Group groupVideoInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupVideoInfo == null) {
        break missingId;
      }

      id = R.id.icon_action_retry;
      AppCompatImageView iconActionRetry = ViewBindings.findChildViewById(rootView, id);
      if (iconActionRetry == null) {
        break missingId;
      }

      id = R.id.image_background;
      AppCompatImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.image_preview;
      AppCompatImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.image_user_profile;
      ShapeableImageView imageUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageUserProfile == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_ixdenex_label;
      ImageView ivIxdenexLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivIxdenexLabel == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_music;
      ShapeableImageView ivMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivMusic == null) {
        break missingId;
      }

      id = R.id.iv_music_ripple_animation;
      LottieAnimationView ivMusicRippleAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicRippleAnimation == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_share_social;
      AppCompatImageView ivShareSocial = ViewBindings.findChildViewById(rootView, id);
      if (ivShareSocial == null) {
        break missingId;
      }

      id = R.id.label_bottom_info;
      TextView labelBottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelBottomInfo == null) {
        break missingId;
      }

      id = R.id.label_bottom_info_layout;
      FrameLayout labelBottomInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelBottomInfoLayout == null) {
        break missingId;
      }

      id = R.id.label_comment_count;
      TextView labelCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (labelCommentCount == null) {
        break missingId;
      }

      id = R.id.label_fullscreen;
      TextView labelFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (labelFullscreen == null) {
        break missingId;
      }

      id = R.id.label_like_count;
      TextView labelLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (labelLikeCount == null) {
        break missingId;
      }

      id = R.id.label_share;
      TextView labelShare = ViewBindings.findChildViewById(rootView, id);
      if (labelShare == null) {
        break missingId;
      }

      id = R.id.label_superlikes_caption;
      AppCompatTextView labelSuperlikesCaption = ViewBindings.findChildViewById(rootView, id);
      if (labelSuperlikesCaption == null) {
        break missingId;
      }

      id = R.id.label_superlikes_count;
      AppCompatTextView labelSuperlikesCount = ViewBindings.findChildViewById(rootView, id);
      if (labelSuperlikesCount == null) {
        break missingId;
      }

      id = R.id.label_username;
      TextView labelUsername = ViewBindings.findChildViewById(rootView, id);
      if (labelUsername == null) {
        break missingId;
      }

      // Looked up as plain View so any class matches; unlike the other entries, its own children
      // are then resolved by SensitiveContentBinding.bind.
      id = R.id.layout_sensitive_content;
      View layoutSensitiveContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutSensitiveContent == null) {
        break missingId;
      }
      // This call is outside the missing-id handling of this method, so any exception it throws
      // propagates unchanged instead of being reported through the message built after the block.
      SensitiveContentBinding binding_layoutSensitiveContent = SensitiveContentBinding.bind(layoutSensitiveContent);

      id = R.id.ll_ixdenex_label;
      LinearLayout llIxdenexLabel = ViewBindings.findChildViewById(rootView, id);
      if (llIxdenexLabel == null) {
        break missingId;
      }

      id = R.id.music_icon_container;
      ConstraintLayout musicIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (musicIconContainer == null) {
        break missingId;
      }

      id = R.id.music_label;
      TextView musicLabel = ViewBindings.findChildViewById(rootView, id);
      if (musicLabel == null) {
        break missingId;
      }

      id = R.id.music_label_container;
      LinearLayout musicLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (musicLabelContainer == null) {
        break missingId;
      }

      id = R.id.music_label_icon;
      ImageView musicLabelIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicLabelIcon == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.progress_playback;
      ProgressBar progressPlayback = ViewBindings.findChildViewById(rootView, id);
      if (progressPlayback == null) {
        break missingId;
      }

      id = R.id.share_container;
      FrameLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.superlike_container;
      ConstraintLayout superlikeContainer = ViewBindings.findChildViewById(rootView, id);
      if (superlikeContainer == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_caption;
      ReadMoreTextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_following;
      TextView tvFollowing = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowing == null) {
        break missingId;
      }

      id = R.id.tv_ixdenex_label;
      TextView tvIxdenexLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvIxdenexLabel == null) {
        break missingId;
      }

      // Any view class is accepted for video_overlay because the target is typed View; a null
      // result still takes the missing-id path.
      id = R.id.video_overlay;
      View videoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoOverlay == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means every required view was found.
      id = R.id.vpg_ads;
      LoopingViewPager vpgAds = ViewBindings.findChildViewById(rootView, id);
      if (vpgAds == null) {
        break missingId;
      }

      // The cast happens only after all lookups pass, so a wrong root class is detected last.
      // Arguments must follow the constructor's parameter order exactly; many share a type such as
      // ImageView or TextView, so two swapped neighbours would still compile and bind the wrong
      // views to fields.
      return new FeedItemBinding((LMFeedView) rootView, actionSendComment, actionSuperlike,
          actionSuperlikeInfo, animationLike, animationSuperlike, btnFollow,
          campaignBannerAction, containerActions, exoplayerView, fieldComment, groupCommentBox,
          groupError, groupVideoInfo, iconActionRetry, imageBackground, imagePreview,
          imageUserProfile, ivComment, ivFullscreen, ivLike, ivIxdenexLabel, ivMore, ivMusic,
          ivMusicRippleAnimation, ivPlay, ivShare, ivShareSocial, labelBottomInfo,
          labelBottomInfoLayout, labelCommentCount, labelFullscreen, labelLikeCount, labelShare,
          labelSuperlikesCaption, labelSuperlikesCount, labelUsername, binding_layoutSensitiveContent,
          llIxdenexLabel, musicIconContainer, musicLabel, musicLabelContainer, musicLabelIcon,
          progressLoading, progressPlayback, shareContainer, superlikeContainer, surfaceView,
          tvCaption, tvError, tvFollowing, tvIxdenexLabel, videoOverlay, vpgAds);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing iv_like
    // is reported with a name ending in id/iv_like; it throws Resources.NotFoundException if the
    // id does not resolve in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as NullPointerException, so callers that want to handle an
    // incomplete layout must catch that type; the message is the fixed prefix followed by the
    // resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
