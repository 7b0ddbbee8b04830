/*
 * A RelativeLayout that shows a feed item as a cropped thumbnail, a blurred copy of it, a user
 * panel with avatar and name, a volume icon and, once the item's video is cached, a looping video.
 * Callers inject the BitmapLoader, DownloadManager and FileManager through setters before
 * setFeedItem, because bindFeedItem only loads images or starts a download when they are set. A
 * finished download calls startPlayback. onPrepared then publishes the MediaPlayer and starts
 * progressRunnable on a background executor, which reports progress until pausePlayback clears
 * isPlaying and mediaPlayer. A tap toggles the shared GLOBAL_MUTE preference and the volume of the
 * current player.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.ixdenex.android.R;
import com.ixdenex.android.file.CachedFile;
import com.ixdenex.android.file.FileManager;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageViewTarget;
import com.ixdenex.android.model.IxdenexFeedItem;
import com.ixdenex.android.network.download.DownloadCallback;
import com.ixdenex.android.network.download.DownloadCallbackWrapper;
import com.ixdenex.android.network.download.DownloadException;
import com.ixdenex.android.network.download.DownloadManager;
import com.ixdenex.android.util.AppHelper;
import com.ixdenex.android.app.util.Dimension;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.source.MediaSource2;
import com.ixdenex.android.util.thread.ThreadPools;

public class LMFeedView extends RelativeLayout {

    /**
     * Called repeatedly from progressRunnable on the ThreadPools background executor, with no
     * delay between calls; positions and durations are the MediaPlayer values in milliseconds.
     */
    public interface PlaybackProgressListener {
        void onProgress(IxdenexFeedItem feedItem, int currentPosition, int duration);
    }

    /**
     * Volatile because onPrepared and pausePlayback write it while progressRunnable reads it on
     * another thread; null means no prepared player is active.
     */
    private volatile MediaPlayer mediaPlayer;

    private IxdenexFeedItem feedItem;
    private BitmapLoader imageLoader;
    private DownloadManager downloader;
    private FileManager fileManager;
    /**
     * Screen size from ErrorMessages.getScreenSize, passed to computeDimensions to size the
     * thumbnail and the video.
     */
    private Dimension mediaHelper;

    /**
     * Set in startPlayback and cleared in pausePlayback; it is also the loop condition of
     * progressRunnable, hence volatile.
     */
    private volatile boolean isPlaying;

    private ImageView thumbnailView;
    private LMBlurImageView blurView;
    private LMVideoView videoView;
    private LMCircleImageView userAvatar;
    private TextView userNameLabel;
    private ImageView volumeIcon;

    private PlaybackProgressListener callback;


    public LMFeedView(Context context) {
        super(context);
        initViews();
    }

    public LMFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LMFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The order of addView sets the drawing order: thumbnail at the bottom, then the user panel,
     * then the blur layer, with the volume icon on top.
     */
    private void initViews() {

        thumbnailView = new ImageView(getContext());
        blurView = new LMBlurImageView(getContext());
        // This one params object is shared by thumbnailView and blurView, so when bindFeedItem
        // resizes the thumbnail's params, the blur layer gets the same size.
        LayoutParams thumbParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        thumbnailView.setLayoutParams(thumbParams);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurView.setLayoutParams(thumbParams);
        blurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurView.setApplyBlur(true);
        blurView.setBlurFactor(15);
        // The blur layer starts fully transparent; animateBlur fades it in or out.
        blurView.setAlpha(0.0f);

        volumeIcon = new ImageView(getContext());
        volumeIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A square icon of icon_mini_2 pinned to the bottom edge, padded on its left and bottom
        // only.
        LayoutParams vParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.icon_mini_2), getResources().getDimensionPixelSize(R.dimen.icon_mini_2));
        vParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        int p = getResources().getDimensionPixelSize(R.dimen.padding_8dp);
        volumeIcon.setPadding(p, 0, 0, p);
        volumeIcon.setLayoutParams(vParams);
        volumeIcon.setImageResource(R.drawable.ic_volume_on);
        volumeIcon.setAlpha(0F);

        // Inflated with a null parent, so its layout params must be set by hand before it is
        // added.
        View userView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_panel_user, null);
        userView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        userAvatar = (LMCircleImageView)userView.findViewById(R.id.image_user_profile);
        userAvatar.setBorderWidth(0);
        userNameLabel = (TextView)userView.findViewById(R.id.label_user_name);

        addView(thumbnailView);
        addView(userView);
        addView(blurView);
        addView(volumeIcon);

        // Created here but not added; startPlayback attaches it and pausePlayback detaches it.
        videoView = new LMVideoView(getContext());
        LayoutParams videoParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        videoParams.addRule(CENTER_IN_PARENT, TRUE);
        videoView.setLayoutParams(videoParams);

        mediaHelper = ErrorMessages.getScreenSize(getContext());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the old value and stores its negation; the branches below act on the old
                // value, so true (was muted) restores full volume.
                boolean globalMute = AppHelper.getInstance().getPreferences().getBoolean("GLOBAL_MUTE", false);
                AppHelper.getInstance().getPreferences().edit().putBoolean("GLOBAL_MUTE", !globalMute).apply();

                if (mediaPlayer != null) {
                    if (globalMute) {
                        mediaPlayer.setVolume(1, 1);
                    } else {
                        mediaPlayer.setVolume(0, 0);
                    }
                }

                // The icon shows the new state: when it was muted before the tap, it now shows
                // volume on.
                volumeIcon.setImageResource(globalMute ? R.drawable.ic_volume_on : R.drawable.ic_volume_off);
                volumeIcon.setAlpha(1f);
                volumeIcon.clearAnimation();

                // Fade the volume icon out again
                ViewCompat.animate(volumeIcon).alpha(0F).setDuration(500L).start();
            }
        });

    }

    /**
     * A null feedItem leaves width, height and videoUrl unset, so the image views are cleared and
     * no download starts.
     */
    private void bindFeedItem() {

        String videoUrl = null;
        int width = 0, height = 0;

        if (feedItem != null) {
            videoUrl = feedItem.getVideoUrl();
            Dimension dimension = feedItem.computeDimensions(mediaHelper);
            width = dimension.getWidth();
            height = dimension.getHeight();

            LayoutParams thumbParams = (LayoutParams)thumbnailView.getLayoutParams();
            thumbParams.width = width;
            thumbParams.height = height;
            thumbnailView.setLayoutParams(thumbParams);

            LayoutParams videoParams = (LayoutParams)videoView.getLayoutParams();
            videoParams.width = width;
            videoParams.height = height;
            videoView.setLayoutParams(videoParams);

            userNameLabel.setText(feedItem.getUsername());
        }

        // Download the thumbnails
        if (imageLoader != null) {

            // Reset all the image views
            if (feedItem == null) {
                imageLoader.load("", new ImageViewTarget(thumbnailView), new BitmapLoader.LoadOptions());
                imageLoader.load("", new ImageViewTarget(blurView), new BitmapLoader.LoadOptions());

            } else {
                BitmapLoader.LoadOptions blurOptions = new BitmapLoader.LoadOptions();
                // The blur copy is loaded at a sixteenth of the size, using integer division: for
                // example, 1080 by 1920 gives 67 by 120.
                blurOptions.width = width / 16;
                blurOptions.height = height / 16;
                imageLoader.load(feedItem.getThumbnailUrl(), new ImageViewTarget(thumbnailView), null);
                imageLoader.load(feedItem.getThumbnailUrl(), new ImageViewTarget(blurView), blurOptions);

                imageLoader.load(feedItem.getProfileUrl(), new ImageViewTarget(userAvatar), null);
            }

        }

        // Download the videos
        if (downloader != null && fileManager != null && !TextUtils.isEmpty(videoUrl)) {
            MediaSource2 mediaSource = fileManager.getMediaSource();
            // The cache name is the item id plus ".mp4"; startPlayback builds the same name so
            // both find the same CachedFile.
            String filename = feedItem.getId() + ".mp4";
            CachedFile cachedFile = fileManager.getCachedFile(mediaSource, filename);

            // If the video is already cached, nothing here starts playback; the caller must call
            // startPlayback.
            if (!cachedFile.isCached()) {
                downloader.download(videoUrl, cachedFile.getPath(), new DownloadCallbackWrapper(new DownloadCallback() {
                    @Override
                    public void onSuccess(CachedFile cachedFile) {
                        // The download ends some time later, so only a view that is still enabled
                        // starts playing.
                        if (LMFeedView.this.isEnabled()) {
                            startPlayback();
                        }
                    }

                    @Override
                    public void onFailure(DownloadException error) {
                        // Can't do anything
                    }
                }));
            }
        }

    }

    // Start playing the video
    public void startPlayback() {

        // Needs a non-null feedItem once fileManager is set. It plays only when the file is cached
        // and the VideoView is idle, so repeated calls don't restart the video.
        if (fileManager != null) {
            MediaSource2 mediaSource = fileManager.getMediaSource();
            String filename = feedItem.getId() + ".mp4";
            CachedFile cachedFile = fileManager.getCachedFile(mediaSource, filename);

            if (cachedFile.isCached()  && !videoView.isPlaying()) {

                // The player loops and picks up the current mute setting. It is published before
                // progressRunnable starts, because the loop breaks at once on a null player.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setLooping(true);
                        boolean globalMute = AppHelper.getInstance().getPreferences().getBoolean("GLOBAL_MUTE", false);
                        if (globalMute) {
                            mediaPlayer.setVolume(0,0);
                        }

                        LMFeedView.this.mediaPlayer = mediaPlayer;
                        // Each prepare submits a new runnable to the executor.
                        ThreadPools.getInstance().getBackgroundExecutor().execute(progressRunnable);
                    }
                });

                videoView.setVideoPath(cachedFile.getPath());

                // Removing the view first avoids adding it twice. With four children left, index 3
                // places the video below the volume icon but above the thumbnail, the user panel
                // and the blur.
                removeView(videoView);
                addView(videoView, getChildCount() - 1);
                videoView.start();
                isPlaying = true;
            }
        }
    }

    public void animateBlur(boolean animateIn) {
        ViewCompat.animate(blurView).alpha(animateIn ? 1f : 0f).setDuration(225L).start();
    }

    /**
     * When the view is flagged as playing but the VideoView has stopped, this calls pausePlayback,
     * which resets the flag and detaches the video.
     */
    public void resumeIfPlaying() {
        if (isPlaying && !videoView.isPlaying()) {
            pausePlayback();
        }
    }

    /**
     * Does nothing unless playing. Clearing isPlaying first ends the progress loop, and nulling
     * mediaPlayer makes any loop pass in flight break.
     */
    public void pausePlayback() {

        if (isPlaying) {
            isPlaying = false;
            videoView.stopPlayback();
            removeView(videoView);
            mediaPlayer = null;
        }
    }

    public DownloadManager getDownloader() {
        return downloader;
    }

    public IxdenexFeedItem getFeedItem() {
        return feedItem;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public BitmapLoader getImageLoader() {
        return imageLoader;
    }

    public void setCallback(PlaybackProgressListener callback) {
        this.callback = callback;
    }

    public void setDownloader(DownloadManager downloader) {
        this.downloader = downloader;
    }

    /**
     * Binds at once, so the loader, downloader and file manager should already be set.
     */
    public void setFeedItem(IxdenexFeedItem feedItem) {
        this.feedItem = feedItem;
        bindFeedItem();
    }

    public void setFileManager(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    public void setImageLoader(BitmapLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    // Reports the playback progress while the video is playing
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            try {

                // Busy-loops with no delay until isPlaying turns false or the player is cleared. A
                // call on a player that is already released throws IllegalStateException, which
                // also ends the loop.
                while (isPlaying) {
                    // A local copy keeps the null check and the calls on the same player even if
                    // pausePlayback clears the field at the same time.
                    MediaPlayer player = mediaPlayer;
                    if (player == null) {
                        break;
                    }
                    int currentPosition = player.getCurrentPosition();
                    int duration = player.getDuration();

                    // The callback is read on every pass, so it can be set or cleared while
                    // playback runs.
                    if (callback != null) {
                        callback.onProgress(feedItem, currentPosition, duration);
                    }
                }
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }

        }
    };

    /**
     * GONE also frees the layout space that the avatar and the name take up.
     */
    public void setVideoDetailVisibility(boolean visible) {
        if (visible) {
            userAvatar.setVisibility(View.VISIBLE);
            userNameLabel.setVisibility(View.VISIBLE);
        } else {
            userAvatar.setVisibility(View.GONE);
            userNameLabel.setVisibility(View.GONE);
        }
    }
}
