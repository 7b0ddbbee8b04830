/*
 * Plays a video from a URI through a MediaPlayer onto this TextureView's surface, and implements
 * MediaController.MediaPlayerControl. openVideo does nothing until both videoUri and the
 * package-private surface field are set. The surface texture listener built with this view is
 * registered in initVideoView. currentState follows the player, while targetState holds what the
 * caller last asked for. Because of this, start, pause and seekTo called before preparation only
 * record targetState or seekWhenPrepared. Player callbacks go to the LMVideoView* listener
 * objects, which are built with this view. The caller's own listeners are kept in separate fields.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.MediaController;

import java.io.IOException;
import java.util.Map;

/**
 * Video view using the TextureView api.
 */
public class LMVideoView extends TextureView implements MediaController.MediaPlayerControl {
    private Uri videoUri;
    /**
     * Request headers handed to setDataSource. setVideoURI passes null.
     */
    private Map<String, String> headers;
    // States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed
    int currentState;
    /**
     * Uses the same codes as currentState. It becomes -1 after a failed open, 3 after start, 4
     * after pause, and 0 after stopPlayback.
     */
    int targetState;
    /**
     * Milliseconds to seek to once the player is prepared. It holds a value only when seekTo is
     * called outside a playback state.
     */
    int seekWhenPrepared;
    Surface surface;
    MediaPlayer mediaPlayer;

    /**
     * Both are 0 until the video size is known, and onMeasure keeps its default size while either
     * is 0.
     */
    int videoWidth, videoHeight;
    boolean canPause, canSeekBackward, canSeekForward;
    int bufferPercentage;

    /**
     * The position in milliseconds captured by pause, which resume seeks back to when the target
     * state is paused.
     */
    private int savedPosition;
    /**
     * 0 means no session yet. Once set, each player created in openVideo joins this session
     * instead of getting a new one.
     */
    private int audioSessionId;
    private int audioFocusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;

    MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new LMVideoViewSizeChangedListener(this);

    MediaPlayer.OnPreparedListener preparedListener = new LMVideoViewPreparedListener(this);

    private MediaPlayer.OnCompletionListener completionListener = new LMVideoViewCompletionListener(this);

    private MediaPlayer.OnInfoListener infoListener = new LMVideoViewInfoListener(this);

    private MediaPlayer.OnErrorListener errorListener = new LMVideoViewErrorListener(this);

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new LMVideoViewBufferingListener(this);

    TextureView.SurfaceTextureListener surfaceListener = new LMVideoViewSurfaceListener(this);

    /**
     * Caller-supplied listeners, kept apart from the internal ones above, which are the ones
     * actually set on the player.
     */
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnInfoListener onInfoListener;
    MediaPlayer.OnPreparedListener onPreparedListener;

    public LMVideoView(Context context) {
        super(context);
        this.currentState = 0;
        this.targetState = 0;
        this.surface = null;
        this.mediaPlayer = null;
        this.initVideoView();
    }

    public LMVideoView(Context context, AttributeSet attrs) {
        // The three-argument constructor already runs initVideoView, so it runs a second time on
        // this path.
        this(context, attrs, 0);
        this.initVideoView();
    }

    public LMVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.currentState = 0;
        this.targetState = 0;
        this.surface = null;
        this.mediaPlayer = null;
        this.initVideoView();
    }

    /**
     * clearTargetState false keeps the caller's requested state across a reopen, which is how
     * openVideo calls it. The call does nothing without a player. Otherwise it also gives up audio
     * focus.
     */
    final void releasePlayer(boolean clearTargetState) {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            if(clearTargetState) {
                this.targetState = 0;
            }

            ((AudioManager) this.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        }

    }

    private void initVideoView() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.setSurfaceTextureListener(this.surfaceListener);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.currentState = 0;
        this.targetState = 0;
    }

    private boolean isInPlaybackState() {
        // True for any state other than error (-1), idle (0) and preparing (1), and only when a
        // player exists. Calls into the player are limited to these states.
        return this.mediaPlayer != null && this.currentState != -1 && this.currentState != 0 && this.currentState != 1;
    }

    final void openVideo() {
        if(this.videoUri != null && this.surface != null) {
            // Any earlier player is discarded first, while targetState is kept.
            this.releasePlayer(false);
            ((AudioManager) this.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, this.audioFocusGain);

            try {
                this.mediaPlayer = new MediaPlayer();
                if(this.audioSessionId != 0) {
                    this.mediaPlayer.setAudioSessionId(this.audioSessionId);
                } else {
                    this.audioSessionId = this.mediaPlayer.getAudioSessionId();
                }

                this.mediaPlayer.setOnPreparedListener(this.preparedListener);
                this.mediaPlayer.setOnVideoSizeChangedListener(this.sizeChangedListener);
                this.mediaPlayer.setOnCompletionListener(this.completionListener);
                this.mediaPlayer.setOnErrorListener(this.errorListener);
                this.mediaPlayer.setOnInfoListener(this.infoListener);
                this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
                // Cleared for each new player so that getBufferPercentage doesn't report the
                // previous video's progress.
                this.bufferPercentage = 0;
                this.mediaPlayer.setDataSource(this.getContext().getApplicationContext(), this.videoUri, this.headers);
                this.mediaPlayer.setSurface(this.surface);

                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                // Preparation completes later. Until then isInPlaybackState is false, so start,
                // pause and seekTo only record what was asked.
                this.mediaPlayer.prepareAsync();
                // the target state is left as it was before
                currentState = 1;
            } catch (IOException ex) {
                // A source that can't be set puts both states to -1 and reports
                // MEDIA_ERROR_UNKNOWN through the same internal error listener the player uses.
                currentState = -1;
                targetState = -1;
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (IllegalArgumentException ex) {
                currentState = -1;
                targetState = -1;
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }

        }
    }

    /**
     * With a paused target, it seeks back to savedPosition and starts. With an idle target, for
     * example after stopPlayback, it reopens the video, and start then only records 3 until the
     * player is ready. Any other target returns without doing anything.
     */
    public void resume() {
        if(this.targetState == 4) {
            this.seekTo(this.savedPosition);
        } else {
            if(this.targetState != 0) {
                return;
            }

            this.openVideo();
        }

        this.start();
    }

    public void setVideo(Uri uri, Map<String, String> headers) {
        this.videoUri = uri;
        this.headers = headers;
        // A new video drops any seek still pending from the previous one.
        this.seekWhenPrepared = 0;
        this.openVideo();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Unlike releasePlayer, it stops the player before releasing it, always clears targetState and
     * tells the state listener. It does nothing without a player.
     */
    public void stopPlayback() {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            this.targetState = 0;
            if (videoStateListener != null) videoStateListener.onVideoStopped();
            ((AudioManager) this.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        }

    }

    public boolean canPause() {
        return this.canPause;
    }

    public boolean canSeekBackward() {
        return this.canSeekBackward;
    }

    public boolean canSeekForward() {
        return this.canSeekForward;
    }

    /**
     * With no session yet, a temporary player is created only to obtain an id. openVideo later
     * sets that id on its real player.
     */
    public int getAudioSessionId() {
        if(this.audioSessionId == 0) {
            MediaPlayer player = new MediaPlayer();
            this.audioSessionId = player.getAudioSessionId();
            player.release();
        }

        return this.audioSessionId;
    }

    public int getBufferPercentage() {
        return this.mediaPlayer != null?this.bufferPercentage:0;
    }

    public int getCurrentPosition() {
        return this.isInPlaybackState()?this.mediaPlayer.getCurrentPosition():0;
    }

    public int getDuration() {
        return this.isInPlaybackState()?this.mediaPlayer.getDuration():-1;
    }

    public boolean isPlaying() {
        return this.isInPlaybackState() && this.mediaPlayer.isPlaying();
    }

    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(LMVideoView.class.getName());
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(LMVideoView.class.getName());
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The starting values come from the video size and the spec mode. If the size is still 0,
        // these stay as the result: the spec size under AT_MOST or EXACTLY, and 0 when
        // UNSPECIFIED.
        int actualWidth = TextureView.getDefaultSize(this.videoWidth, widthMeasureSpec);
        int actualHeight = TextureView.getDefaultSize(this.videoHeight, heightMeasureSpec);
        if(this.videoWidth > 0 && this.videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            // With both sides exact, one side shrinks: a 1920x1080 video in 1000x1000 gives 1000x562.
            if(widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                actualWidth = widthSpecSize;
                actualHeight = heightSpecSize;
                // The cross-multiplication compares aspect ratios without dividing. A 1080x1920
                // video in 1000x1000 makes the width shrink to 1080*1000/1920 = 562.
                if(this.videoWidth * heightSpecSize < widthSpecSize * this.videoHeight) {
                    actualWidth = this.videoWidth * heightSpecSize / this.videoHeight;
                } else if(this.videoWidth * heightSpecSize > widthSpecSize * this.videoHeight) {
                    actualHeight = this.videoHeight * widthSpecSize / this.videoWidth;
                }
            } else if(widthSpecMode == MeasureSpec.EXACTLY) {
                actualWidth = widthSpecSize;
                // Width is fixed and height follows the aspect ratio: 1920x1080 at a width of 800
                // gives 450. The height is then capped by an AT_MOST limit.
                actualHeight = this.videoHeight * widthSpecSize / this.videoWidth;
                if(heightSpecMode == MeasureSpec.AT_MOST && actualHeight > heightSpecSize) {
                    actualHeight = heightSpecSize;
                }
            } else if(heightSpecMode == MeasureSpec.EXACTLY) {
                actualHeight = heightSpecSize;
                actualWidth = this.videoWidth * heightSpecSize / this.videoHeight;
                if(widthSpecMode == MeasureSpec.AT_MOST && actualWidth > widthSpecSize) {
                    actualWidth = widthSpecSize;
                }
            } else {
                // Neither side is exact, so the native size is scaled down first to fit an AT_MOST
                // height and then an AT_MOST width, keeping the ratio. 1920x1080 under AT_MOST
                // 1000x2000 gives 1000x562.
                actualWidth = this.videoWidth;
                actualHeight = this.videoHeight;
                if(heightSpecMode == MeasureSpec.AT_MOST && this.videoHeight > heightSpecSize) {
                    actualWidth = this.videoWidth * heightSpecSize / this.videoHeight;
                    actualHeight = heightSpecSize;
                }

                if(widthSpecMode == MeasureSpec.AT_MOST && actualWidth > widthSpecSize) {
                    actualHeight = this.videoHeight * widthSpecSize / this.videoWidth;
                    actualWidth = widthSpecSize;
                }
            }
        }

        this.setMeasuredDimension(actualWidth, actualHeight);
    }

    /**
     * Only a player that is actually playing is paused, and its position is saved for resume.
     * targetState becomes 4 either way, so a later resume seeks and starts even if nothing was
     * playing.
     */
    public void pause() {
        if(this.isInPlaybackState() && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.savedPosition = this.mediaPlayer.getCurrentPosition();
            this.currentState = 4;
            if (videoStateListener != null) videoStateListener.onVideoStopped();
        }

        this.targetState = 4;
    }

    public void seekTo(int msec) {
        // In a playback state the seek runs now and the pending seek is cleared to 0. Otherwise
        // seekTo(5000) while preparing leaves seekWhenPrepared at 5000.
        if(this.isInPlaybackState()) {
            this.mediaPlayer.seekTo(msec);
            msec = 0;
        }

        this.seekWhenPrepared = msec;
    }

    public void setAudioFocusGain(int audioFocusGain) {
        this.audioFocusGain = audioFocusGain;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    /** Told when playback starts (start() starts the player) and stops (pause() / stopPlayback()). */
    public interface OnVideoStateListener {
        void onVideoStarted();
        void onVideoStopped();
    }

    private OnVideoStateListener videoStateListener;

    public void setVideoStateListener(OnVideoStateListener listener) {
        this.videoStateListener = listener;
    }

    public void setVideoPath(String path) {
        this.setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.setVideo(uri, null);
    }

    public void start() {
        // onVideoStarted fires only when the player really starts. Before preparation, only the
        // target 3 is recorded.
        if(this.isInPlaybackState()) {
            this.mediaPlayer.start();
            this.currentState = 3;
            if (videoStateListener != null) videoStateListener.onVideoStarted();
        }

        this.targetState = 3;
    }
}
