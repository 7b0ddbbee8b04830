/*
 * A frame-strip widget for picking a point in a clip. It inflates div_frame_slider and sizes a
 * selector to one twentieth of the display width. Frame callbacks arriving through onFrameLoaded
 * are reposted to the view's queue as FrameLoadRunnable. When a finger lifts while dragEnabled is
 * set and a clip exists, the selector's x position becomes a time in the clip and goes to the
 * SnipListener; other touches go to the gesture detector. setLoading swaps the progress bar for
 * the selector and frames panel.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LockableHorizontalScrollView;
import com.ixdenex.android.frames.loader.FrameLoadListener;
import com.ixdenex.android.frames.loader.FrameLoader;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.util.AudioSessionHelper;

public class LMClipFramesSlider extends FrameLayout implements FrameLoadListener {
    IxdenexClip clip;
    BitmapLoader imageLoader;
    private FrameLoader frameLoader;
    LinearLayout framesPanel;
    int width;
    /**
     * Static, so every instance shares it and each initViews overwrites it. A display 1080 wide
     * gives a frame width of 54 and a ratio of 1026/1080 = 0.95.
     */
    public static float trimRatio;
    View selector;
    TextView durationLabel;
    LockableHorizontalScrollView scroller;
    ProgressBar loadingBar;
    ImageView inHandle;
    ImageView outHandle;
    boolean dragEnabled;
    View frameView;
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new FrameGestureListener(this);

    private SnipListener snipListener;

    public LMClipFramesSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View container = LayoutInflater.from(getContext()).inflate(R.layout.div_frame_slider, null);

        // The display width, not the view's width, is the denominator for converting the selector
        // position to time.
        width = AudioSessionHelper.getDisplaySize(getContext()).width;
        scroller = (LockableHorizontalScrollView) container.findViewById(R.id.scroller_timeline);
        scroller.setEnabled(false);
        framesPanel = (LinearLayout) container.findViewById(R.id.panel_timeline_frames);

        selector = container.findViewById(R.id.view_timeframe_selector);
        selector.setVisibility(GONE);
        // Math.round(20f) is 20, and the integer division drops the remainder: 1080 gives 54.
        int frameWidth = AudioSessionHelper.getDisplaySize(getContext()).width / Math.round(20f);
        trimRatio = (float) (width - frameWidth) / width;
        ViewGroup.LayoutParams selectorLayoutParams = selector.getLayoutParams();
        selectorLayoutParams.width = frameWidth;
        selector.setLayoutParams(selectorLayoutParams);

        durationLabel = (TextView) container.findViewById(R.id.label_duration);
        loadingBar = (ProgressBar) container.findViewById(R.id.progress_frame_loading);
        loadingBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.ixdenex_primary), PorterDuff.Mode.SRC_IN);

        inHandle = (ImageView) container.findViewById(R.id.in_point_handle);
        outHandle = (ImageView) container.findViewById(R.id.out_point_handle);

        addView(container);

        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Either the spinner is visible or the selector and frames panel are, never both.
     */
    final void setLoading(boolean loading) {
        int loaderVisibility = loading ? VISIBLE : GONE;
        int otherVisibility = loading ? GONE : VISIBLE;
        loadingBar.setVisibility(loaderVisibility);
        selector.setVisibility(otherVisibility);
        framesPanel.setVisibility(otherVisibility);
    }

    @Override
    public void onFrameLoaded(final String id, String index, String time) {
        timber.log.Timber.d("Completed at " + time);
        // post runs the update from the view's message queue.
        post(new FrameLoadRunnable(this, id, time));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clip != null && event.getAction() == MotionEvent.ACTION_UP && dragEnabled) {
            float selectorX = selector.getX();
            // A selector x of 540 on a width of 1080 gives a ratio of 0.5. A 10000 ms clip then
            // yields 5000, and a photo clip uses getPhotoDuration instead of getDuration.
            float posRatio = selectorX / width;
            float total = clip.getDuration();
            long pos = Math.round(posRatio * (clip.getType() == IxdenexClip.Type.PHOTO ? clip.getPhotoDuration() : total));
            if(snipListener != null) {
                snipListener.onSnip(100, pos);
            }
            // The up event is consumed even without a listener, so the gesture detector never sees
            // it.
            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setImageLoader(BitmapLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setFrameLoader(FrameLoader frameLoader) {
        this.frameLoader = frameLoader;
    }

    public void setSnipListener(SnipListener snipListener) {
        this.snipListener = snipListener;
    }

}
