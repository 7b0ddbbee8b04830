/*
 * Draws an audio waveform as centred vertical bars between side margins and lets the user drag a
 * playhead along it to choose a start time. setWaveformData smooths and normalises frame gains
 * into five zoom levels, onMeasure sets the margins and track width, and onDraw lazily scales the
 * selected level to half the view height. Drags start only near the playhead; on release, the
 * playhead x is mapped back to a time for the OnWaveTrimListener.
 */
package com.ixdenex.android.app.ui.common.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.view.b0_2;

import com.ixdenex.android.R;
import com.ixdenex.android.app.data.media.audio.metadata.AudioWaveform;

import java.util.ArrayList;

import kotlin.Unit;

public class LMWaveformView extends View {

    private AudioWaveform waveform;

    // Step between drawn bars; 1 draws a bar for every frame
    private int granularity = 1;
    private Paint playheadPaint;
    private Paint barPaint;

    private GestureDetector gestureDetector;

    private int position;
    /**
     * Left margin in pixels. Each measure resets it to width / 16, so a value from setOffset lasts
     * only until the next onMeasure.
     */
    private int offset;
    /**
     * Width minus both margins; for example, width 1600 gives offset 100 and trackWidth 1400.
     */
    private int trackWidth;
    private boolean dragging = false;
    private final RectF touchBounds = new RectF();
    /**
     * Requested playhead time, in the waveform's duration units. It is read only in
     * computePositions, so it acts at the next measure, and setWaveformData clears it, so set it
     * afterwards.
     */
    private long lineStartTime;

    private final float handleWidth = getResources().getDimension(R.dimen.size_24dp);
    private final Rect leftHandleRect = new Rect();
    private final Rect rightHandleRect = new Rect();
    private final ArrayList<Rect> exclusionRects = new ArrayList<>();


    // Properties used when precomputing bar heights at different zoom levels
    private int[] levelLengths;
    private double[][] levels;
    private double[] levelScales;
    private int levelIndex;  // pointer into levelLengths, levels & levelScales

    private int[] barHeights;
    private float barStep;
    private OnWaveTrimListener waveTrimListener;

    public LMWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        resetState();

        // If onDown returns false, onTouchEvent returns false for ACTION_DOWN and the view gets no
        // further events of that gesture, so a drag must start inside touchBounds while the view
        // is enabled.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return touchBounds.contains(e.getX(), e.getY()) && isEnabled();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                getParent().requestDisallowInterceptTouchEvent(true);
                if (barHeights == null || !isEnabled()) {
                    return false;
                }
                dragging = true;
                // distanceX is the previous x minus the current x, so a 30 px move right gives -30
                // and adds 30. The result is then clamped, for example to 100..1500 with offset
                // 100 and trackWidth 1400.
                int newPosition = (int) (position - distanceX);
                final int lowerLimit = offset;
                final int upperLimit = offset + trackWidth;
                newPosition = newPosition >= lowerLimit ? newPosition : lowerLimit;
                newPosition = newPosition <= upperLimit ? newPosition : upperLimit;
                position = newPosition;
                invalidate();
                return true;
            }
        });
    }

    private void computePositions() {
        final int width = getMeasuredWidth();
        offset = width / 16;
        position = offset;
        trackWidth = width - offset * 2;
        if (barHeights != null) {
            computeBarHeights();
        }
        if (lineStartTime > 0 && waveform != null) {
            float duration = waveform.getDuration();
            // Inverse of getSelectedStartTime. With duration 30000, trackWidth 1400 and
            // lineStartTime 6000, each pixel spans about 21.43 units, so 280 px are added and
            // position becomes 380.
            position += Math.round(lineStartTime / (duration / trackWidth));
            invalidate();
        }
    }

    private void drawBar(Canvas canvas, float x, float y0, float y1, Paint paint) {
        canvas.drawLine(x, y0, x, y1, paint);
    }

    /**
     * Recreating barPaint drops the stroke width set by computeBarHeights; barHeights is cleared
     * as well, so onDraw recomputes both before drawing.
     */
    private void resetState() {
        Resources res = getResources();

        playheadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        playheadPaint.setColor(res.getColor(R.color.ixdenex_action_red));
        playheadPaint.setStrokeWidth(getResources().getDimension(R.dimen.size_2dp));

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(res.getColor(R.color.music_trimmer_border_color));

        levelLengths = null;
        levels = null;
        levelScales = null;
        barHeights = null;
        levelIndex = 0;
        lineStartTime = 0;
    }

    /**
     * Reads waveform, so it runs only after a non-null one is set. Heights end up in 0..1 before
     * the zoom levels are built from them.
     */
    private void computeLevels() {
        int numFrames = waveform.getNumFrames();
        int[] frameGains = waveform.getFrameGains();
        double[] smoothedScores = new double[numFrames];

        // Interior frames average themselves with both neighbours, and the end frames average with
        // their one neighbour; one or two frames are copied unchanged.
        if (numFrames == 1) {
            smoothedScores[0] = frameGains[0];
        } else if (numFrames == 2) {
            smoothedScores[0] = frameGains[0];
            smoothedScores[1] = frameGains[1];
        } else if (numFrames > 2) {
            smoothedScores[0] = (double) (
                    (frameGains[0] / 2.0) +
                            (frameGains[1] / 2.0));
            for (int i = 1; i < numFrames - 1; i++) {
                smoothedScores[i] = (double) (
                        (frameGains[i - 1] / 3.0) +
                                (frameGains[i] / 3.0) +
                                (frameGains[i + 1] / 3.0));
            }
            smoothedScores[numFrames - 1] = (double) (
                    (frameGains[numFrames - 2] / 2.0) +
                            (frameGains[numFrames - 1] / 2.0));
        }

        // Highest smoothed score, at least 1
        double maxScore = 1;
        for (int i = 0; i < numFrames; i++) {
            maxScore = Math.max(maxScore, smoothedScores[i]);
        }

        // Make sure the range is no more than 0 - 255
        double scaleFactor = maxScore > 255.0 ? 255.0 / maxScore : 1.0;

        // Build histogram of 256 bins and track the highest bin used
        int[] histogram = new int[256];
        double maxBinUsed = 0;
        for (int i = 0; i < numFrames; i++) {
            // For example, maxScore 510 gives scaleFactor 0.5, so a smoothed score of 300 falls in
            // bin 150.
            int smoothedScore = (int) (smoothedScores[i] * scaleFactor);
            if (smoothedScore < 0) smoothedScore = 0;
            if (smoothedScore > 255) smoothedScore = 255;

            maxBinUsed = Math.max(maxBinUsed, smoothedScore);
            histogram[smoothedScore]++;
        }

        // Lower bound: the bin below which lie 1/20 of all frames
        int count = 0;
        double minBinUsed;
        // The bin advances after each addition, so minBinUsed ends one above the bin where the
        // count reached numFrames / 20. With under 20 frames that threshold is 0, and it stays 0.
        for (minBinUsed = 0;
             minBinUsed < 255 && count < numFrames / 20;
             minBinUsed++) {
            count += histogram[(int) minBinUsed];
        }

        // Upper bound: the bin above which lie 1/100 of all frames
        count = 0;
        // Walks down from the highest used bin, stopping at 2 or one below the bin where numFrames
        // / 100 was reached; with under 100 frames it does not move.
        for (;
             maxBinUsed > 2 && count < numFrames / 100;
             maxBinUsed--) {
            count += histogram[(int) maxBinUsed];
        }

        double range = maxBinUsed - minBinUsed;
        double[] heightsAtThisZoomLevel = new double[numFrames];
        for (int i = 0; i < numFrames; i++) {
            // For example, minBinUsed 20, maxBinUsed 220 and a scaled score of 120 give 0.5,
            // stored squared as 0.25, which stresses loud frames. A non-positive range makes every
            // height 0.
            double height = range > 0 ? (smoothedScores[i] * scaleFactor - minBinUsed) / range : 0;
            height = height < 0 ? 0 : height;
            height = height > 1 ? 1 : height;
            heightsAtThisZoomLevel[i] = height * height;
        }

        // Now prepare all zoom levels
        levels = new double[5][];
        levelLengths = new int[5];
        levelScales = new double[5];
        // Before each frame, level 0 inserts the mean with the previous frame, or half of frame 0
        // at the start; heights 0.2, 0.6 become 0.1, 0.2, 0.4, 0.6.
        levelLengths[0] = numFrames * 2;
        levelScales[0] = 2;
        levels[0] = new double[levelLengths[0]];
        if (numFrames > 0) {
            levels[0][0] = heightsAtThisZoomLevel[0] * .5;
            levels[0][1] = heightsAtThisZoomLevel[0];
        }
        for (int i = 1; i < numFrames; i++) {
            levels[0][2 * i] = .5 * (heightsAtThisZoomLevel[i - 1] + heightsAtThisZoomLevel[i]);
            levels[0][2 * i + 1] = heightsAtThisZoomLevel[i];
        }
        levelLengths[1] = numFrames;
        levels[1] = new double[levelLengths[1]];
        levelScales[1] = 1;
        System.arraycopy(heightsAtThisZoomLevel, 0, levels[1], 0, levelLengths[1]);

        // Each further level averages pairs of the previous one
        for (int i = 2; i < 5; i++) {
            // Integer halving drops an odd last element; 1001 bars give 500, then 250, then 125.
            levelLengths[i] = levelLengths[i - 1] / 2;
            levels[i] = new double[levelLengths[i]];
            levelScales[i] = levelScales[i - 1] / 2;

            for (int j = 0; j < levelLengths[i]; j++) {
                levels[i][j] = .5 * (levels[i - 1][2 * j] + levels[i - 1][2 * j + 1]);
            }
        }
        // Longer audio starts at a coarser level. For example, 2000 frames select level 2 with
        // 1000 bars, while 300 or fewer frames use level 0 at two bars per frame.
        if (numFrames > 5000)
            levelIndex = 3;
        else if (numFrames > 1000)
            levelIndex = 2;
        else if (numFrames > 300)
            levelIndex = 1;
        else
            levelIndex = 0;
    }

    // Computes the bar heights for the currently selected zoom level
    private void computeBarHeights() {
        // One pixel less than half the height leaves room for the extra pixel onDraw adds below
        // centre; a 200 px view allows 99 px each way.
        int height = getMeasuredHeight() / 2 - 1;

        barHeights = new int[levelLengths[levelIndex]];
        for (int i = 0; i < levelLengths[levelIndex]; i++) {
            barHeights[i] = (int) (height * levels[levelIndex][i]);
        }
        // granularity must be at least 1 because it divides here. For example, 700 bars over 1400
        // px give a step of 2 and a stroke of 1, so bars and gaps are equally wide.
        int numberOfBars = barHeights.length / granularity;
        barStep = (float) trackWidth / (float) (numberOfBars);
        double barWidth = barStep / 2.0;
        barPaint.setStrokeWidth((float) barWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null) return;
        if (barHeights == null) {
            computeBarHeights();
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int singleBarHeight = height / 2;
        // i steps through barHeights by granularity while j counts the drawn bars. Each bar spans
        // centre - h to centre + 1 + h, so a zero height still shows one pixel.
        for (int i = 0, j = 0; i < barHeights.length; i += granularity, j++) {
            drawBar(canvas, j * barStep + offset, singleBarHeight - barHeights[i], singleBarHeight + 1 + barHeights[i], barPaint);
        }

        // The hit band scales with position; at 380 with a 6 px dimension it spans x 304 to 463.2,
        // widening toward the right.
        touchBounds.set(position * 0.8f, 0, (position + getResources().getDimension(R.dimen.size_2dp)) * 1.2f, height);
        drawBar(canvas, position, 0, height, playheadPaint);
    }

    /**
     * Registers handleWidth-wide strips at the root's left and right edges, from this view's top
     * to bottom, as system gesture exclusion rects. It returns Unit so it fits as a Kotlin
     * function value.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private Unit updateExclusionRects(View root) {
        leftHandleRect.set(/* left = */ 0, getTop(), (int) handleWidth, getBottom());
        rightHandleRect.set(/* left = */ root.getRight() - (int) handleWidth, getTop(), root.getRight(), getBottom());

        exclusionRects.clear();
        exclusionRects.add(leftHandleRect);
        exclusionRects.add(rightHandleRect);
        root.setSystemGestureExclusionRects(exclusionRects);
        return Unit.INSTANCE;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateSystemGestureExclusion();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure because it needs the measured width; each measure also resets
        // the playhead.
        computePositions();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finished drag reports the start time with the constant 101 and consumes the event
        // without passing it to the detector; any other lift only releases the parent.
        if ((event.getActionMasked() == MotionEvent.ACTION_UP ||
                event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            getParent().requestDisallowInterceptTouchEvent(false);
            if (dragging && waveform != null && barHeights != null) {
                dragging = false;
                long startTime = getSelectedStartTime();
                OnWaveTrimListener listener = waveTrimListener;
                if (listener != null) {
                    listener.onWaveTrimmed(101, startTime);
                }
                return true;
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    private void updateSystemGestureExclusion() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        b0_2.a((View) getParent(), this::updateExclusionRects);
    }

    /**
     * barStep follows a new value only at the next computeBarHeights, while onDraw's stepping uses
     * it at once.
     */
    public void setWaveFormGranularity(int _granularity) {
        granularity = _granularity;
    }

    public void setOnWaveTrimListener(OnWaveTrimListener listener) {
        waveTrimListener = listener;
    }

    public void setWaveformData(AudioWaveform waveformData) {
        resetState();
        waveform = waveformData;
        if (waveform != null) {
            computeLevels();
        }
        invalidate();
    }

    /**
     * For example, position 380, offset 100, trackWidth 1400 and duration 30000 give 280 / 1400 ×
     * 30000 = 6000. waveform must be set; before any measure both terms are 0, giving NaN, which
     * Math.round turns into 0.
     */
    public long getSelectedStartTime() {
        long duration = waveform.getDuration();
        return Math.round(((position - offset) / (double) trackWidth) * duration);
    }

    public void setLineFromStartTime(long time) {
        lineStartTime = time;
    }
    public void setOffset(int i) {
        offset = i;
    }
    public int getOffset() {
        return offset;
    }
}
