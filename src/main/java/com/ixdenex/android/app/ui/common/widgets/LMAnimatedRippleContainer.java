/*
 * Draws a pulsing ripple behind the layout's content. On inflation it reads colour, size, timing
 * and count attributes and creates that many hidden rounded-rectangle layers centred in the
 * layout. It builds one AnimatorSet in which each layer scales from 1 to the scale factor while
 * fading from opaque to transparent, repeating forever, with layer starts staggered by duration
 * divided by count. When a non-ripple child is added, every layer is re-anchored to that child's
 * bounds. start() shows the layers and runs the set, stopRipple() ends it and hides them, and the
 * started flag stops either call from acting twice.
 */
package com.ixdenex.android.app.ui.common.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.ixdenex.android.R;

import app.base.StyleableAttrs;

import java.util.ArrayList;

public class LMAnimatedRippleContainer extends RelativeLayout {
    /**
     * Base half-size of a layer: each layer's side starts as 2 * (radius + strokeWidth) pixels.
     */
    private float radius;
    private float strokeWidth;
    private int rippleColor;
    private int duration;
    private int rippleCount;
    private float scaleFactor;
    private int rippleStyle;
    private Paint paint;
    private RelativeLayout.LayoutParams childLayoutParams;
    private AnimatorSet animatorSet;
    /**
     * Gap in milliseconds between the first-cycle starts of consecutive layers.
     */
    private int delayStep;
    private boolean started = false;
    /**
     * One drawable instance, used as the background of every layer.
     */
    private GradientDrawable rippleDrawable;
    private ArrayList<Animator> animators;

    private final ArrayList<RippleView> rippleViews = new ArrayList<>();

    public LMAnimatedRippleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public LMAnimatedRippleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * In the layout editor it returns before anything is built, so no layers or animators exist
     * there.
     */
    private void init(Context context, AttributeSet attrs){
        if(isInEditMode()) return;

        // Inflating from code without attributes throws here.
        if(attrs==null){
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableAttrs.rippleContainerAttrs);

        // Indices into StyleableAttrs.rippleContainerAttrs
        rippleColor = typedArray.getColor(0, getResources().getColor(R.color.ixdenex_primary));
        strokeWidth = typedArray.getDimension(5, getResources().getDimension(R.dimen.base_ripple_stroke_width));
        radius = typedArray.getDimension(2, getResources().getDimension(R.dimen.base_ripple_radius));
        // Defaults when an attribute is absent: 3000 ms duration, 6 layers, scale 6.0 and style 0.
        duration = typedArray.getInt(1, 3000);
        rippleCount = typedArray.getInt(3, 6);
        scaleFactor = typedArray.getFloat(4, 6.0f);
        rippleStyle = typedArray.getInt(6, 0);
        typedArray.recycle();

        // Integer division: with the defaults 3000 / 6 = 500, so layer i first starts at i * 500
        // ms. A rippleCount of 0 throws ArithmeticException here.
        delayStep = duration/ rippleCount;

        paint = new Paint();
        paint.setAntiAlias(true);

        // Style 0 means filled: the stroke width is forced to 0, so the layer size becomes 2 *
        // radius and the drawable's stroke has zero width.
        if(rippleStyle==0){
            strokeWidth = 0f;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }

        paint.setColor(rippleColor);

        // Size truncates to whole pixels; for example, radius 20 and stroke 2 give 44 x 44.
        childLayoutParams = new RelativeLayout.LayoutParams((int) ((radius + strokeWidth) * 2), (int) ((radius + strokeWidth) * 2));
        childLayoutParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animators = new ArrayList<>();

        rippleDrawable = new GradientDrawable();
        rippleDrawable.setShape(GradientDrawable.RECTANGLE);

        rippleDrawable.setCornerRadius(getContext().getResources().getDimension(R.dimen.tab_corner_round_wide_2));
        rippleDrawable.setColor(rippleColor);
        rippleDrawable.setStroke((int) strokeWidth, rippleColor);

        // Each layer gets three animators with the same start delay i * delayStep. The set's
        // duration and interpolator replace each animator's own.
        for (int i = 0; i < rippleCount; i++) {
            RippleView rippleView = new RippleView(getContext());
            addView(rippleView, childLayoutParams);
            rippleViews.add(rippleView);

            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1f, scaleFactor);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i*delayStep);
            animators.add(scaleXAnimator);

            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1f, scaleFactor);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i*delayStep);
            animators.add(scaleYAnimator);

            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i*delayStep);
            animators.add(alphaAnimator);
        }
        // All animators start together. The only offset is each start delay, which applies before
        // the first cycle, so the layers stay out of phase across repeats.
        animatorSet.playTogether(animators);
    }

    /**
     * Ripple layers added from init are skipped by the instanceof check. For any other child, each
     * layer switches to MATCH_PARENT and is aligned on all four edges to that child's id, so the
     * ripple starts at the child's size. A later non-ripple child overwrites these rules.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        if (!(child instanceof RippleView)) {
            for (int i = 0, k = getChildCount(); i < k; i++) {
                final View childItem = getChildAt(i);
                if (childItem instanceof RippleView) {
                    ((RelativeLayout.LayoutParams) childItem.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
                    ((RelativeLayout.LayoutParams) childItem.getLayoutParams()).height = LayoutParams.MATCH_PARENT;
                    ((RelativeLayout.LayoutParams) childItem.getLayoutParams()).addRule(RelativeLayout.ALIGN_START, child.getId());
                    ((RelativeLayout.LayoutParams) childItem.getLayoutParams()).addRule(RelativeLayout.ALIGN_END, child.getId());
                    ((RelativeLayout.LayoutParams) childItem.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, child.getId());
                    ((RelativeLayout.LayoutParams) childItem.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, child.getId());
                    // Re-setting the mutated params makes the layer lay out again with the new
                    // rules.
                    childItem.setLayoutParams(((LayoutParams) childItem.getLayoutParams()));
                }
            }
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Layers are created INVISIBLE, so they must be shown before the set runs.
     */
    public void start() {
        if (!isStarted()) {
            for (RippleView rippleView : rippleViews) {
                rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            started = true;
        }
    }

    /**
     * Ends the ripples and hides them; start() runs them again.
     */
    public void stopRipple() {
        // Ends the set, then hides the layers so the frame they stop on is not left on screen.
        if (isStarted()) {
            animatorSet.end();
            for (RippleView rippleView : rippleViews) {
                rippleView.setVisibility(INVISIBLE);
            }
            started = false;
        }
    }

    /**
     * A single ripple layer, hidden until the animation starts.
     */
    private class RippleView extends View {
        /**
         * Starts hidden and draws only the shared rippleDrawable; the animators change its scale
         * and alpha.
         */
        public RippleView(Context context) {
            super(context);
            this.setVisibility(INVISIBLE);
            this.setBackground(rippleDrawable);
        }
    }
}
