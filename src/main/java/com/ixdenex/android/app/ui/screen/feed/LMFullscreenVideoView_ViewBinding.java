/*
 * Connects an LMFullscreenVideoView's fields to the views inside a given source view and attaches
 * its click listeners, using ButterKnife's Unbinder contract. The constructor looks up each id
 * with Utils, casts it where a typed field needs it and assigns it to the target. For each
 * clickable view it also keeps the raw view in a private field and installs a listener object
 * built from this binding and the target. unbind reverses this once: it nulls every target field,
 * then clears each stored view's listener.
 */
package com.ixdenex.android.app.ui.screen.feed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMActionImageView;
import com.ixdenex.android.view.widget.LMBlurImageView;
import com.ixdenex.android.view.widget.LMCircleImageView;
import com.ixdenex.android.view.widget.LMVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

public class LMFullscreenVideoView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as already
     * cleared.
     */
    private LMFullscreenVideoView target;

    /**
     * Each view* field keeps a clickable view for unbind, which must detach its listener after the
     * target's own field has been nulled.
     */
    private View viewActionMoreOption;

    private View viewLabelCommentCount;

    private View viewLabelLikeCount;

    private View viewIconLike;

    private View viewIconComment;

    private View viewFeedItemStatus;

    private View viewImageAlbumArt;

    private View viewLabelSong;

    private View viewLabelSeeMore;

    private View viewImageUserProfile;

    private View viewActionUserProfile;

    private View viewActionRetry;

    public LMFullscreenVideoView_ViewBinding(final LMFullscreenVideoView target, View source) {
        this.target = target;

        // Temporary for the clickable lookups: each one is found uncast, cast into the target's
        // field, stored in its view* field and given a listener.
        View view;
        // Utils fails with an exception when the id is absent or the view has the wrong type; the
        // string names the field in that message, so a layout missing one of these ids stops
        // binding right here.
        target.videoIxdenex = Utils.findRequiredViewAsType(source, R.id.video_user_ixdenex, "field 'videoIxdenex'", LMVideoView.class);
        target.imageBlurredThumbBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBlurredThumbBackground'", LMBlurImageView.class);
        target.imageThumbnail = Utils.findRequiredViewAsType(source, R.id.image_thumbnail, "field 'imageThumbnail'", ImageView.class);
        target.videoInfoPanel = Utils.findRequiredView(source, R.id.panel_video_info, "field 'videoInfoPanel'");
        // The target field is a plain View, so no cast is needed and the same reference goes to
        // both fields.
        view = Utils.findRequiredView(source, R.id.icon_action_more, "field 'actionMoreOption' and method 'onMoreOptionClicked'");
        target.actionMoreOption = view;
        viewActionMoreOption = view;
        view.setOnClickListener(new MoreOptionClickListener(this, target));
        // Splitting the lookup from castView lets one found view both fill a typed field and keep
        // its uncast reference for listener removal.
        view = Utils.findRequiredView(source, R.id.label_comment_count, "field 'labelCommentCount' and method 'onCommentClicked'");
        target.labelCommentCount = Utils.castView(view, R.id.label_comment_count, "field 'labelCommentCount'", TextView.class);
        viewLabelCommentCount = view;
        view.setOnClickListener(new CommentCountClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.label_like_count, "field 'labelLikeCount' and method 'onLikesClicked'");
        target.labelLikeCount = Utils.castView(view, R.id.label_like_count, "field 'labelLikeCount'", TextView.class);
        viewLabelLikeCount = view;
        view.setOnClickListener(new LikeCountClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.icon_like, "field 'iconLikeFlag' and method 'onLikeIconClicked'");
        target.iconLikeFlag = Utils.castView(view, R.id.icon_like, "field 'iconLikeFlag'", ImageView.class);
        viewIconLike = view;
        view.setOnClickListener(new LikeIconClickListener(this, target));
        // This description and the comment-count label's both name onCommentClicked, yet each view
        // is given its own listener class.
        view = Utils.findRequiredView(source, R.id.icon_comment, "field 'iconComment' and method 'onCommentClicked'");
        target.iconComment = Utils.castView(view, R.id.icon_comment, "field 'iconComment'", ImageView.class);
        viewIconComment = view;
        view.setOnClickListener(new CommentIconClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.feed_item_status, "field 'feedItemStatusPanel' and method 'onStatusLabelClicked'");
        target.feedItemStatusPanel = Utils.castView(view, R.id.feed_item_status, "field 'feedItemStatusPanel'", TextView.class);
        viewFeedItemStatus = view;
        view.setOnClickListener(new StatusLabelClickListener(this, target));
        // Bound without a listener, so no reference is kept for unbind.
        target.iconSoundState = Utils.findRequiredViewAsType(source, R.id.icon_sound_state, "field 'iconSoundState'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.image_album_art, "field 'imageAlbumArt' and method 'onSongAlbumArtClicked'");
        target.imageAlbumArt = Utils.castView(view, R.id.image_album_art, "field 'imageAlbumArt'", LMCircleImageView.class);
        viewImageAlbumArt = view;
        view.setOnClickListener(new AlbumArtClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.label_song, "field 'labelSong' and method 'onSongLabelClicked'");
        target.labelSong = Utils.castView(view, R.id.label_song, "field 'labelSong'", TextView.class);
        viewLabelSong = view;
        view.setOnClickListener(new SongLabelClickListener(this, target));
        target.labelCaption = Utils.findRequiredViewAsType(source, R.id.label_caption, "field 'labelCaption'", TextView.class);
        view = Utils.findRequiredView(source, R.id.label_see_more, "field 'labelSeeMore' and method 'onSeeMoreClicked'");
        target.labelSeeMore = Utils.castView(view, R.id.label_see_more, "field 'labelSeeMore'", TextView.class);
        viewLabelSeeMore = view;
        view.setOnClickListener(new SeeMoreClickListener(this, target));
        target.labelUsername = Utils.findRequiredViewAsType(source, R.id.label_username, "field 'labelUsername'", TextView.class);
        view = Utils.findRequiredView(source, R.id.image_user_profile, "field 'imageUserProfile' and method 'onUserClicked'");
        target.imageUserProfile = Utils.castView(view, R.id.image_user_profile, "field 'imageUserProfile'", CircleImageView.class);
        viewImageUserProfile = view;
        view.setOnClickListener(new UserProfileImageClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.action_user_profile, "field 'actionUserProfile' and method 'onActionUserClicked'");
        target.actionUserProfile = Utils.castView(view, R.id.action_user_profile, "field 'actionUserProfile'", LMActionImageView.class);
        viewActionUserProfile = view;
        view.setOnClickListener(new ActionUserClickListener(this, target));
        target.verifyBadge = Utils.findRequiredViewAsType(source, R.id.verify_badge, "field 'verifyBadge'", ImageView.class);
        // Several views here are bound as plain View without a cast; actionSendComment gets no
        // click listener from this binding.
        target.iconHeartAnimate = Utils.findRequiredView(source, R.id.icon_heart_animate, "field 'iconHeartAnimate'");
        target.panelLoadError = Utils.findRequiredView(source, R.id.panel_load_error, "field 'panelLoadError'");
        view = Utils.findRequiredView(source, R.id.icon_action_retry, "field 'actionRetry' and method 'onRetryClicked'");
        target.actionRetry = view;
        viewActionRetry = view;
        view.setOnClickListener(new RetryClickListener(this, target));
        target.fieldComment = Utils.findRequiredViewAsType(source, R.id.field_comment, "field 'fieldComment'", EditText.class);
        target.actionSendComment = Utils.findRequiredView(source, R.id.action_send_comment, "field 'actionSendComment'");
        target.videoProgressLoading = Utils.findRequiredView(source, R.id.progress_loading, "field 'videoProgressLoading'");
        target.videoProgressPlayback = Utils.findRequiredViewAsType(source, R.id.progress_playback, "field 'videoProgressPlayback'", ProgressBar.class);
        // After this line every view* field holds a view, because each lookup either succeeds or
        // throws.
        target.pauseOverlay = Utils.findRequiredView(source, R.id.pause_overlay, "field 'pauseOverlay'");
    }

    @Override
    public void unbind() {
        // Copying to a local lets the field be nulled first, so a repeated call sees null and
        // throws.
        LMFullscreenVideoView target = this.target;
        // Calling unbind a second time fails here rather than touching views that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the target's references to views from the bound layout.
        target.videoIxdenex = null;
        target.imageBlurredThumbBackground = null;
        target.imageThumbnail = null;
        target.videoInfoPanel = null;
        target.actionMoreOption = null;
        target.labelCommentCount = null;
        target.labelLikeCount = null;
        target.iconLikeFlag = null;
        target.iconComment = null;
        target.feedItemStatusPanel = null;
        target.iconSoundState = null;
        target.imageAlbumArt = null;
        target.labelSong = null;
        target.labelCaption = null;
        target.labelSeeMore = null;
        target.labelUsername = null;
        target.imageUserProfile = null;
        target.actionUserProfile = null;
        target.verifyBadge = null;
        target.iconHeartAnimate = null;
        target.panelLoadError = null;
        target.actionRetry = null;
        target.fieldComment = null;
        target.actionSendComment = null;
        target.videoProgressLoading = null;
        target.videoProgressPlayback = null;
        target.pauseOverlay = null;

        // Removing each listener breaks the view's link to the listener objects that hold this
        // binding and the target; each view* field is non-null here because the constructor set
        // all twelve or threw.
        viewActionMoreOption.setOnClickListener(null);
        viewActionMoreOption = null;
        viewLabelCommentCount.setOnClickListener(null);
        viewLabelCommentCount = null;
        viewLabelLikeCount.setOnClickListener(null);
        viewLabelLikeCount = null;
        viewIconLike.setOnClickListener(null);
        viewIconLike = null;
        viewIconComment.setOnClickListener(null);
        viewIconComment = null;
        viewFeedItemStatus.setOnClickListener(null);
        viewFeedItemStatus = null;
        viewImageAlbumArt.setOnClickListener(null);
        viewImageAlbumArt = null;
        viewLabelSong.setOnClickListener(null);
        viewLabelSong = null;
        viewLabelSeeMore.setOnClickListener(null);
        viewLabelSeeMore = null;
        viewImageUserProfile.setOnClickListener(null);
        viewImageUserProfile = null;
        viewActionUserProfile.setOnClickListener(null);
        viewActionUserProfile = null;
        viewActionRetry.setOnClickListener(null);
        viewActionRetry = null;
    }
}
