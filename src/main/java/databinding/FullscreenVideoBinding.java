/*
 * Binds the fullscreen video layout's children to public typed fields in one pass. bind looks up
 * each id in a fixed list and stops at the first one that is absent. It then hands the found views
 * to the private constructor, which casts them by position. The last id is not kept as a view: it
 * is wrapped in its own SensitiveContentBinding. The id list in bind and the index casts in the
 * constructor must stay in the same order. Otherwise a view lands in the wrong field or a cast
 * throws.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.SensitiveContentBinding;
import com.ixdenex.android.R;

/**
 * Binding of layout view_fullscreen_video (the child views of LMFullscreenVideoView), in the form
 * the view binding generator gives: each field is a required view of the layout.
 */
public final class FullscreenVideoBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final com.ixdenex.android.player.MasterExoPlayer videoView;
    @NonNull
    public final android.widget.ProgressBar progressLoading;
    @NonNull
    public final android.widget.ProgressBar progressBuffering;
    /**
     * Fields typed only as View, such as groupError, accept whatever widget the layout puts at
     * that id, so their cast cannot fail.
     */
    @NonNull
    public final android.view.View groupError;
    @NonNull
    public final android.view.View pauseOverlay;
    @NonNull
    public final android.widget.Button campaignBannerAction;
    @NonNull
    public final android.widget.ImageView imageBackground;
    @NonNull
    public final android.widget.TextView descriptionBanner;
    /**
     * The layout must use LoopingViewPager at view_touch_area, or the cast in the constructor
     * throws ClassCastException.
     */
    @NonNull
    public final com.asksira.loopingviewpager.LoopingViewPager viewTouchArea;
    @NonNull
    public final android.widget.ImageView actionUserProfile;
    @NonNull
    public final android.view.View iconChannel;
    @NonNull
    public final android.widget.TextView labelChannels;
    @NonNull
    public final com.ixdenex.android.app.ui.common.widgets.LMClipProgressLoader clipProgressLoader;
    @NonNull
    public final android.view.View iconComment;
    @NonNull
    public final android.widget.EditText fieldComment;
    @NonNull
    public final android.view.View actionComment;
    @NonNull
    public final android.view.View groupCommentBox;
    @NonNull
    public final android.view.View iconActionRetry;
    @NonNull
    public final android.view.View iconFullscreen;
    @NonNull
    public final android.view.View viewSeekLeft;
    @NonNull
    public final android.view.View viewSeekRight;
    @NonNull
    public final android.widget.ImageView iconLike;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationLike;
    @NonNull
    public final android.widget.TextView labelMusic;
    @NonNull
    public final android.widget.ImageView imageAlbumArt;
    @NonNull
    public final android.widget.ImageView imageUserProfile;
    @NonNull
    public final android.widget.TextView labelUsername;
    @NonNull
    public final android.view.View iconActionMore;
    @NonNull
    public final android.view.View actionSuperlike;
    @NonNull
    public final android.view.View actionSuperlikeInfo;
    @NonNull
    public final android.view.View superlikeContainer;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationSuperlike;
    @NonNull
    public final android.widget.TextView labelSuperlikeBanner;
    @NonNull
    public final android.widget.TextView labelSuperlikeCount;
    @NonNull
    public final android.widget.TextView indicatorViews;
    @NonNull
    public final com.ixdenex.android.app.ui.screen.feed.ReadMoreTextView labelCaption;
    /**
     * Nested binding for the included sensitive-content layout, built from the last view bind
     * finds.
     */
    @NonNull
    public final SensitiveContentBinding layoutSensitiveContent;

    /**
     * views must be the array bind fills, in its id order: index 0 is video_view and index 35 is
     * label_caption. A view of another class at any index throws ClassCastException here.
     */
    private FullscreenVideoBinding(@NonNull View rootView, @NonNull View[] views,
            @NonNull SensitiveContentBinding layoutSensitiveContent) {
        this.rootView = rootView;
        this.videoView = (com.ixdenex.android.player.MasterExoPlayer) views[0];
        this.progressLoading = (android.widget.ProgressBar) views[1];
        this.progressBuffering = (android.widget.ProgressBar) views[2];
        this.groupError = (android.view.View) views[3];
        this.pauseOverlay = (android.view.View) views[4];
        this.campaignBannerAction = (android.widget.Button) views[5];
        this.imageBackground = (android.widget.ImageView) views[6];
        this.descriptionBanner = (android.widget.TextView) views[7];
        this.viewTouchArea = (com.asksira.loopingviewpager.LoopingViewPager) views[8];
        this.actionUserProfile = (android.widget.ImageView) views[9];
        this.iconChannel = (android.view.View) views[10];
        this.labelChannels = (android.widget.TextView) views[11];
        this.clipProgressLoader = (com.ixdenex.android.app.ui.common.widgets.LMClipProgressLoader) views[12];
        this.iconComment = (android.view.View) views[13];
        this.fieldComment = (android.widget.EditText) views[14];
        this.actionComment = (android.view.View) views[15];
        this.groupCommentBox = (android.view.View) views[16];
        this.iconActionRetry = (android.view.View) views[17];
        this.iconFullscreen = (android.view.View) views[18];
        this.viewSeekLeft = (android.view.View) views[19];
        this.viewSeekRight = (android.view.View) views[20];
        this.iconLike = (android.widget.ImageView) views[21];
        this.animationLike = (com.airbnb.lottie.LottieAnimationView) views[22];
        this.labelMusic = (android.widget.TextView) views[23];
        this.imageAlbumArt = (android.widget.ImageView) views[24];
        this.imageUserProfile = (android.widget.ImageView) views[25];
        this.labelUsername = (android.widget.TextView) views[26];
        this.iconActionMore = (android.view.View) views[27];
        this.actionSuperlike = (android.view.View) views[28];
        this.actionSuperlikeInfo = (android.view.View) views[29];
        this.superlikeContainer = (android.view.View) views[30];
        this.animationSuperlike = (com.airbnb.lottie.LottieAnimationView) views[31];
        this.labelSuperlikeBanner = (android.widget.TextView) views[32];
        this.labelSuperlikeCount = (android.widget.TextView) views[33];
        this.indicatorViews = (android.widget.TextView) views[34];
        this.labelCaption = (com.ixdenex.android.app.ui.screen.feed.ReadMoreTextView) views[35];
        // The nested binding arrives as its own argument, so views[36] is never cast in this
        // constructor.
        this.layoutSensitiveContent = layoutSensitiveContent;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Throws NullPointerException naming the first id the layout under rootView lacks. */
    @NonNull
    public static FullscreenVideoBinding bind(@NonNull View rootView) {
        // There are 37 ids. Positions 0 to 35 feed the constructor's casts, and position 36 is the
        // included sensitive-content layout.
        int[] ids = {
                R.id.video_view,
                R.id.progress_loading,
                R.id.progress_buffering,
                R.id.group_error,
                R.id.pause_overlay,
                R.id.campaign_banner_action,
                R.id.image_background,
                R.id.description_banner,
                R.id.view_touch_area,
                R.id.action_user_profile,
                R.id.icon_channel,
                R.id.label_channels,
                R.id.clip_progress_loader,
                R.id.icon_comment,
                R.id.field_comment,
                R.id.action_comment,
                R.id.group_comment_box,
                R.id.icon_action_retry,
                R.id.icon_fullscreen,
                R.id.view_seek_left,
                R.id.view_seek_right,
                R.id.icon_like,
                R.id.animation_like,
                R.id.label_music,
                R.id.image_album_art,
                R.id.image_user_profile,
                R.id.label_username,
                R.id.icon_action_more,
                R.id.action_superlike,
                R.id.action_superlike_info,
                R.id.superlike_container,
                R.id.animation_superlike,
                R.id.label_superlike_banner,
                R.id.label_superlike_count,
                R.id.indicator_views,
                R.id.label_caption,
                R.id.layout_sensitive_content
        };
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Searches rootView's child views and their descendants, not rootView itself. A root
            // that is not a ViewGroup finds nothing, so the first id fails.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // getResourceName gives the full name in the form package:id/entry, so the message
                // shows which layout id is absent.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // ids.length - 1 is 36, the position of layout_sensitive_content. Its view goes only to
        // SensitiveContentBinding.bind.
        return new FullscreenVideoBinding(rootView, views, SensitiveContentBinding.bind(views[ids.length - 1]));
    }
}
