/*
 * A feed cell that shows a video's thumbnail, a blurred copy of it, and a user panel with name,
 * caption, like and comment counts and action buttons. It plays the video in a player inserted
 * between the thumbnail and the panel. setVideoInfo binds a video through bindVideo and
 * refreshCounts, and images load only if an image loader was set first. play, pause and stop drive
 * the player; while the player is attached, progressRunnable polls it every 500 ms and passes
 * position and duration to the PlaybackCallback. The panel's controls get click listener objects
 * built with this view, and touches on the cell go to a gesture detector.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.ixdenex.android.R;
import com.ixdenex.android.app.data.network.download.Downloader;
import com.ixdenex.android.file.FileManager;
import com.ixdenex.android.util.AudioSessionHelper;
import com.ixdenex.android.common.Size;
import com.ixdenex.android.util.CountFormatter;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageViewTarget;
import com.ixdenex.android.model.IxdenexVideo;

public class LMFeedVideoView extends RelativeLayout {

    public interface ActionListener {
        void onVideoStateChange(View view, boolean autoPlay, boolean onScreen, IxdenexVideo video);
        void onVideoClick(View view, IxdenexVideo video);
        void onLikeClick(View view, IxdenexVideo videoData);
        void onCommentClick(View view, IxdenexVideo videoData);
        void onMoreClick(View view, IxdenexVideo videoData);
        /** The owner's picture or name. */
        void onProfileClick(View view, IxdenexVideo videoData);
        /** The like count: who liked it. */
        void onLikeCountClick(View view, IxdenexVideo videoData);
    }

    public interface PlaybackCallback {
        void onPlaybackProgress(IxdenexVideo video, int progress, int duration);
    }

    private LMVideoView videoView;
    private ImageView thumbnail;
    private LMBlurImageView blurredThumbnail;
    private View userPanel;
    private LMCircleImageView profileImage;
    private TextView nameLabel;
    private TextView captionLabel;
    private View moreButton;
    private ImageView privacyIcon;
    private ImageView likeIcon;
    private TextView likeCount;
    private ImageView commentIcon;
    private TextView commentCount;
    ImageView soundIcon;

    private GestureDetectorCompat gestureDetector;
    View heartAnimation;
    private ProgressBar loadingBar;

    MediaPlayer mediaPlayer;

    private BitmapLoader imageLoader;
    private Downloader downloader;
    private FileManager fileManager;

    IxdenexVideo video;
    private Size screenSize;
    boolean autoPlay;
    /** Marked by the list when this cell is scrolled away from the centre. */
    private boolean offscreen;

    PlaybackCallback callback;
    ActionListener actionListener;

    final Runnable hideRunnable = new HideRunnable(this);

    public LMFeedVideoView(Context context) {
        this(context, null, 0);
    }

    public LMFeedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetectorCompat(getContext(), new VideoGestureListener(this));

        thumbnail = new ImageView(getContext());
        blurredThumbnail = new LMBlurImageView(getContext());
        // thumbnail and blurredThumbnail share this one LayoutParams object, so bindVideo's resize
        // of the thumbnail also resizes the blurred copy.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        thumbnail.setLayoutParams(params);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurredThumbnail.setLayoutParams(params);
        blurredThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurredThumbnail.setApplyBlur(true);
        blurredThumbnail.setBlurFactor(15);
        // The blurred copy starts fully transparent. It is added last, so once its alpha is raised
        // it covers the panel.
        blurredThumbnail.setAlpha(0);

        // Inflated with no parent, so the layout's root params are dropped; that is why params are
        // set just below.
        userPanel = LayoutInflater.from(getContext()).inflate(R.layout.list_item_panel_user, null);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        userPanel.setLayoutParams(params);

        profileImage = (LMCircleImageView) userPanel.findViewById(R.id.image_user_profile);
        profileImage.setBorderWidth(0);
        nameLabel = (TextView) userPanel.findViewById(R.id.label_name);
        captionLabel = (TextView) userPanel.findViewById(R.id.label_caption);
        privacyIcon = (ImageView) userPanel.findViewById(R.id.icon_privacy);
        likeIcon = (ImageView) userPanel.findViewById(R.id.icon_like);
        likeCount = (TextView) userPanel.findViewById(R.id.label_like_count);
        commentIcon = (ImageView) userPanel.findViewById(R.id.icon_comment);
        commentCount = (TextView) userPanel.findViewById(R.id.label_comment_count);

        soundIcon = (ImageView) userPanel.findViewById(R.id.icon_sound_state);
        soundIcon.setImageResource(R.drawable.ic_volume_on);
        // The sound icon starts transparent and the heart animation starts hidden.
        soundIcon.setAlpha(0);
        heartAnimation = userPanel.findViewById(R.id.icon_heart_animate);
        heartAnimation.setVisibility(GONE);

        moreButton = userPanel.findViewById(R.id.icon_action_more);

        moreButton.setOnClickListener(new MoreClickListener(this));
        likeIcon.setOnClickListener(new LikeClickListener(this));
        likeCount.setOnClickListener(new LikeCountClickListener(this));
        commentIcon.setOnClickListener(new CommentClickListener(this));
        commentCount.setOnClickListener(new CommentCountClickListener(this));
        profileImage.setOnClickListener(new ProfileClickListener(this));
        nameLabel.setOnClickListener(new NameClickListener(this));

        loadingBar = (ProgressBar) userPanel.findViewById(R.id.progress_loading);
        loadingBar.setVisibility(GONE);

        // Child order is thumbnail 0, panel 1, blurred copy 2; play inserts the player at index 1.
        addView(thumbnail);
        addView(userPanel);
        addView(blurredThumbnail);

        videoView = new LMVideoView(getContext());
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        videoView.setLayoutParams(params);

        // The screen size is read once here and used by bindVideo to size the cell.
        screenSize = AudioSessionHelper.getScreenSize(getContext());
    }

    /**
     * Sizes the thumbnail, player and panel to video.resolveSize for the screen, and sets name and
     * caption. Without an image loader no image loads at all, so setImageLoader must come before
     * setVideoInfo.
     */
    private void bindVideo() {
        int videoWidth = 0;
        int videoHeight = 0;
        if (video != null) {
            Size size = video.resolveSize(screenSize);
            videoWidth = size.width;
            videoHeight = size.height;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
            lp.width = videoWidth;
            lp.height = videoHeight;
            thumbnail.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            lp.width = videoWidth;
            lp.height = videoHeight;
            videoView.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) userPanel.getLayoutParams();
            lp.width = videoWidth;
            lp.height = videoHeight;
            userPanel.setLayoutParams(lp);

            nameLabel.setText(video.getOwnerName());
            captionLabel.setText(video.getCaption());
        }

        if (imageLoader != null) {
            if (video == null) {
                imageLoader.load("", new ImageViewTarget(thumbnail), null);
                imageLoader.load("", new ImageViewTarget(blurredThumbnail), null);
            } else {
                BitmapLoader.LoadOptions blurOpts = new BitmapLoader.LoadOptions();
                // The blurred copy loads at a sixteenth of each side: a 1080×1920 video size asks
                // for 67×120.
                blurOpts.width = videoWidth / 16;
                blurOpts.height = videoHeight / 16;

                imageLoader.load(video.getImageUrl(), new ImageViewTarget(thumbnail), null);
                imageLoader.load(video.getImageUrl(), new ImageViewTarget(blurredThumbnail), blurOpts);

                BitmapLoader.LoadOptions opts = new BitmapLoader.LoadOptions();
                opts.maxWidth = videoWidth;
                // The profile image's width is capped at the video width.
                imageLoader.load(video.getOwnerImageUrl(), new ImageViewTarget(profileImage), opts);
            }
        }
    }

    /**
     * Does nothing without a video. It updates the count labels, like icon and privacy icon
     * without reloading any images.
     */
    public void refreshCounts() {
        if (video != null) {
            likeCount.setText(CountFormatter.format(video.getLikesCount()));
            likeIcon.setImageResource(video.isLiked() ? R.drawable.ic_like_active : R.drawable.ic_like_inactive);
            commentCount.setText(CountFormatter.format(video.getCommentsCount()));
            privacyIcon.setVisibility(video.isPrivacy() ? View.VISIBLE : View.GONE);
        }
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public BitmapLoader getImageLoader() {
        return imageLoader;
    }

    public IxdenexVideo getVideoInfo() { return video; }

    /**
     * Every touch on the cell goes to the gesture detector, and its result decides whether later
     * events of the gesture reach this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    public void setFileManager(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    public void setImageLoader(BitmapLoader loader) {
        this.imageLoader = loader;
    }

    public void setVideoInfo(IxdenexVideo data) {
        video = data;
        bindVideo();
        refreshCounts();
        if (data != null) {
            // Featured videos hide the like, comment and more controls with INVISIBLE, which keeps
            // their layout space, and disable the buttons. A null video leaves these controls as
            // they were.
            if (data.isFeatured()) {
                likeIcon.setVisibility(INVISIBLE);
                likeIcon.setEnabled(false);
                commentIcon.setVisibility(INVISIBLE);
                commentIcon.setEnabled(false);
                likeCount.setVisibility(INVISIBLE);
                commentCount.setVisibility(INVISIBLE);
                moreButton.setVisibility(INVISIBLE);
                moreButton.setEnabled(false);
            } else {
                likeIcon.setVisibility(VISIBLE);
                likeIcon.setEnabled(true);
                commentIcon.setVisibility(VISIBLE);
                commentIcon.setEnabled(true);
                likeCount.setVisibility(VISIBLE);
                commentCount.setVisibility(VISIBLE);
                moreButton.setVisibility(VISIBLE);
                moreButton.setEnabled(true);
            }
        }
    }

    public void setOffscreen(boolean offscreen) {
        this.offscreen = offscreen;
    }

    /**
     * Plays the video above its thumbnail (the player is added on the first play) and reports its
     * progress to the callback while it plays.
     */
    public void play() {
        if (video == null || video.getVideoUrl() == null) {
            return;
        }
        // The first play, or the first after stop, attaches the player and sets its path;
        // otherwise the attached player resumes.
        if (videoView.getParent() == null) {
            // Above the thumbnail, below the user panel.
            addView(videoView, 1);
            videoView.setVideoPath(video.getVideoUrl());
        } else {
            videoView.resume();
        }
        videoView.start();
        // Removing before posting keeps a single polling loop even when play is called repeatedly.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
    }

    public void pause() {
        // Polling stops while paused; play posts it again.
        removeCallbacks(progressRunnable);
        videoView.pause();
    }

    /** Stops and releases the player; the thumbnail shows again. */
    public void stop() {
        removeCallbacks(progressRunnable);
        videoView.stopPlayback();
        // Detaching the player ends the progress loop's rescheduling, and the next play sets the
        // path again.
        if (videoView.getParent() != null) {
            removeView(videoView);
        }
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Progress is reported only while the player is playing and a callback is set.
            if (videoView.isPlaying() && callback != null) {
                callback.onPlaybackProgress(video, videoView.getCurrentPosition(), videoView.getDuration());
            }
            // Reschedules itself every 500 ms while the player is attached; stop's detach ends the
            // loop.
            if (videoView.getParent() != null) {
                postDelayed(this, 500);
            }
        }
    };
}
