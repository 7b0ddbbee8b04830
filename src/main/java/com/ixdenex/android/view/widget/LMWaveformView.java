/*
 * Draws an audio waveform as vertical bars between side margins, with a trim line, and reports the
 * time under that line when a touch is released. setWaveformData resets state and runs
 * computeLevels, which smooths the frame gains, normalizes them with histogram clipping and builds
 * five resolutions, choosing one by frame count. onMeasure calls updateTrimPosition to set the
 * margins and place the trim line, and onDraw turns the chosen level into bar heights on the first
 * draw. getSelectedStartTime maps the trim line back to a time for the SnipListener.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixdenex.android.R;
import com.ixdenex.android.media.audio.metadata.AudioWaveform;

public class LMWaveformView extends View {

    private AudioWaveform waveform;
    private GestureDetector gestureDetector;
    private float barWidth;
    private Paint wavePaint;
    private Paint actionPaint;
    /**
     * Width between the two margins, which is the measured width minus twice offset; all
     * time-to-pixel mapping uses it.
     */
    int usableWidth;

    // level info
    private int levelIndex;
    /**
     * Five resolutions of the normalized levels: index 1 holds one value per frame, index 0 holds
     * twice that, and indexes 2 to 4 each hold half of the one before. levelIndex picks the one
     * that is drawn.
     */
    private int[] levelLengths;
    private double[][] levels;
    private double[] levelScales;
    /**
     * Bar half-heights in pixels for the drawn level; null means they must be recomputed on the
     * next draw.
     */
    int[] lineHeights;

    /**
     * Time the trim line is placed at on the next measure, in getDuration() units; 0 leaves the
     * line at the left margin.
     */
    private long lineFromStartTime;
    private SnipListener waveTrimListener;

    int trimPosition;
    int offset;
    /**
     * Stride through lineHeights when drawing; 1 draws every value.
     */
    private int granularity = 1;

    public LMWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        resetState();
        WaveformGestureListener listener = new WaveformGestureListener(this);
        gestureDetector = new GestureDetector(context, listener);
    }

    /**
     * Recomputed on every measure. For width 800, offset is 50 and usableWidth is 700; with
     * duration 10000 and lineFromStartTime 2500 the line lands at 50 + 175 = 225. Any offset set
     * through setOffset is replaced here.
     */
    private void updateTrimPosition() {
        int width = getMeasuredWidth();
        offset = width / 16;
        trimPosition = offset;
        usableWidth = width - (offset * 2);
        // Heights exist only after the first draw, and only from then on are they rescaled for the
        // new size.
        if (this.lineHeights != null) {
            computeLineHeights();
        }
        if(lineFromStartTime > 0 && waveform != null){
            float length = usableWidth;
            float duration = waveform.getDuration();
            float actionWidth = lineFromStartTime / (duration / length);
            trimPosition = offset + Math.round(actionWidth);
            invalidate();
        }
    }

    private void drawLine(Canvas canvas, float x, float top, float bottom, Paint paint) {
        canvas.drawLine(x, top, x, bottom, paint);
    }

    /**
     * Fresh paints drop stroke widths from the last data, and clearing lineHeights makes onDraw
     * rebuild the heights.
     */
    private void resetState() {
        Resources res = getResources();
        actionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        actionPaint.setColor(res.getColor(R.color.ixdenex_action_red));
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(res.getColor(R.color.ixdenex_wave_color));
        levelLengths = null;
        levels = null;
        levelScales = null;
        this.lineHeights = null;
        this.levelIndex = 0;
        lineFromStartTime = 0L;
    }

    /**
     * Turns frame gains into display levels from 0 to 1. It smooths them, scales the peak down to
     * 255 if it is higher, clips by histogram and squares the result, then builds the resolution
     * pyramid.
     */
    private void computeLevels() {
        // First average the raw levels to remove high-frequency noise.
        int x;
        int cnt = waveform.getNumFrames();
        int[] values = waveform.getFrameGains();
        double[] smoothedLevels = new double[cnt];
        // Starting at 1.0 means quiet input is never scaled up, only down.
        double maxLevel = 1.0;

        // A three-point moving average, with two points at the ends: gains 3, 6, 9 give 4.5, 6,
        // 7.5.
        if (cnt == 1) {
            smoothedLevels[0] = (double)values[0];
        } else if (cnt == 2) {
            smoothedLevels[0] = (double)values[0];
            smoothedLevels[1] = (double)values[1];
        } else if (cnt > 2) {
            smoothedLevels[0] = (double)values[0] / 2.0 + (double)values[1] / 2.0;

            for (int i = 1; i < cnt - 1; i++)
                smoothedLevels[i] = (double)values[i - 1] / 3.0 +
                                    (double)values[i    ] / 3.0 +
                                    (double)values[i + 1] / 3.0;

            smoothedLevels[cnt - 1] = (double)values[cnt - 2] / 2.0 +
                                     (double)values[cnt - 1] / 2.0;
        }

        // find maximum value
        for (int i = 0; i < cnt; i++)
            if (smoothedLevels[i] > maxLevel)
                maxLevel = smoothedLevels[i];

        double yScaler = 1.0;
        if (maxLevel > 255.0)
            yScaler = 255.0 / maxLevel;

        int[] histogram = new int[256];
        double maxHistLevel = 0.0;

        // create histogram
        for (int i = 0; i < cnt; i++) {
            int smoothedLevel = (int)(smoothedLevels[i] * yScaler);
            if (smoothedLevel < 0)
                smoothedLevel = 0;
            if (smoothedLevel > 255)
                smoothedLevel = 255;

            double histLevel = smoothedLevel;
            if (histLevel > maxHistLevel)
                maxHistLevel = histLevel;

            histogram[smoothedLevel]++;
        }

        // clip the lowest 5% and the highest 1%
        double minHistLevel = 0;
        // Raises the floor until at least cnt/20 frames, about the lowest 5%, lie below it; with
        // fewer than 20 frames the floor stays 0.
        for (x = 0; minHistLevel < 255.0 && x < cnt / 20; x += histogram[(int)(minHistLevel)], minHistLevel += 1)
        {}

        // Likewise lowers the ceiling past about the top 1% (cnt/100 frames), never below 2; with
        // fewer than 100 frames it stays at the real peak.
        for (x = 0; maxHistLevel > 2.0 && x < cnt / 100; x += histogram[(int)(maxHistLevel)], maxHistLevel -= 1)
        {}

        // build final levels (ranging from 0.0 to 1.0)
        double[] finalLevels = new double[cnt];
        double range = maxHistLevel - minHistLevel;

        for (int i = 0; i < cnt; i++) {
            double smoothedScaledLevel = smoothedLevels[i] * yScaler;
            // With floor 10 and ceiling 200, a scaled level of 105 maps to 0.5 and is drawn as
            // 0.25 after squaring; a zero range gives 0.
            double finalLevel = range > 0 ? (smoothedScaledLevel - minHistLevel) / range : 0.0;
            if (finalLevel < 0.0) finalLevel = 0.0;
            if (finalLevel > 1.0) finalLevel = 1.0;
            finalLevels[i] = finalLevel * finalLevel;  // desmooth the display
        }

        // allocate level arrays
        levelLengths  = new int   [5];
        levelScales = new double[5];
        levels       = new double[5][];

        levelLengths[0] = cnt * 2;
        levelScales[0]= 2.0;
        levels[0]= new double[levelLengths[0]];

        if (cnt > 0) {
            // Level 0 opens with half the first value, as if interpolating up from zero.
            levels[0][0] = finalLevels[0] * 0.5;
            levels[0][1] = finalLevels[0];
        }
        for (int i = 1; i < cnt; i++) {
            levels[0][2 * i + 0] = 0.5 * (finalLevels[i - 1] + finalLevels[i]);
            levels[0][2 * i + 1] = finalLevels[i];
        }

        levelLengths[1] = cnt;
        levels[1] = new double[levelLengths[1]];
        levelScales[1] = 1.0;
        System.arraycopy(finalLevels, 0, levels[1], 0, levelLengths[1]);

        for (int i = 2; i < 5; i++) {
            // Integer halving drops an odd last value, so 301 frames give lengths 602, 301, 150,
            // 75 and 37.
            levelLengths[i] = levelLengths[i - 1] / 2;
            levels[i] = new double[levelLengths[i]];
            levelScales[i] = levelScales[i - 1] / 2;

            for (int j = 0; j < levelLengths[i]; j++) {
                levels[i][j] = 0.5 * (levels[i - 1][2 * j] + levels[i - 1][2 * j + 1]);
            }
        }

        // Level 0 is doubled, with interpolated values between the real points.

        // pick a starting level
        if (cnt > 5000) {
            // Longer audio starts at a coarser level: 3000 frames select level 2 with 1500 values,
            // and 200 frames select level 0 with 400.
            levelIndex = 3;
        } else if (cnt > 1000) {
            levelIndex = 2;
        } else if (cnt > 300) {
            levelIndex = 1;
        } else {
            levelIndex = 0;
        }
    }

    private void computeLineHeights() {
        // Subtracting one lets a full-scale bar, drawn from half - h to half + 1 + h, fit within
        // the measured height.
        int halfHeight = ((getMeasuredHeight()/2) - 1);

        this.lineHeights = new int[this.levelLengths[levelIndex]];
        for(int i = 0; i < this.levelLengths[levelIndex]; i++){
            lineHeights[i] = (int) (levels[levelIndex][i] * halfHeight);
        }

        // Spreads the drawn bars over usableWidth: 1400 values at granularity 2 make 700 bars,
        // each 1 pixel wide over 700 pixels. The wave stroke is half a bar wide, so gaps show
        // between bars.
        int granularity = lineHeights.length/this.granularity;
        this.barWidth = ((float)usableWidth / granularity);
        wavePaint.setStrokeWidth(barWidth / 2);
        actionPaint.setStrokeWidth(barWidth);

    }

    public int getOffset() {
        return offset;
    }

    /**
     * Inverse of the mapping in updateTrimPosition: trim 225, offset 50 and usableWidth 700 give
     * 0.25, which is 2500 of a 10000 duration. This needs waveform to be set.
     */
    public long getSelectedStartTime() {
        long duration = waveform.getDuration();
        double x = usableWidth;
        double idx = (trimPosition - offset) / x;
        return Math.round(duration * idx);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (waveform == null) {
            return;
        }

        // Heights need the measured size, so they are computed at the first draw. Each later
        // measure pass recomputes them for the new size.
        if (this.lineHeights == null) {
            computeLineHeights();
        }
        int width = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        float loc;
        int half = measuredHeight / 2;
        int loopCount = 0;

        // loopCount, not i, sets the x position, so skipped values leave no gaps.
        for(int i = 0; i < lineHeights.length; i += granularity, loopCount++){
            loc = this.offset + (loopCount * barWidth);
            drawLine(canvas, loc, half - lineHeights[i],
                    half + 1 + lineHeights[i], wavePaint);
        }

        // plot trim position
        drawLine(canvas, trimPosition, 0f, measuredHeight, actionPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateTrimPosition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release with data is consumed and reported here, so the gesture detector never sees
        // that ACTION_UP; all other events go to it.
        if (event.getAction() == MotionEvent.ACTION_UP
                && waveform != null && lineHeights != null) {
            long startTime = getSelectedStartTime();
            if (waveTrimListener != null) {
                waveTrimListener.onSnip(101, startTime);
            }
            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setLineFromStartTime(long lineFromStartTime) {
        // Only stored; the line moves at the next measure pass.
        this.lineFromStartTime = lineFromStartTime;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWaveTrimListener(SnipListener waveTrimListener) {
        this.waveTrimListener = waveTrimListener;
    }

    public void setWaveFormGranularity(int granularity) {
        // Takes effect at the next computeLineHeights, which sets barWidth, and at the next draw;
        // values above 1 draw every n-th value.
        this.granularity = granularity;
    }

    public void setWaveformData(AudioWaveform waveformData) {
        // Resetting first clears heights from earlier data, and null data leaves onDraw drawing
        // nothing.
        resetState();

        this.waveform = waveformData;

        if (waveformData != null) {
            computeLevels();
        }

        invalidate();
    }
}
