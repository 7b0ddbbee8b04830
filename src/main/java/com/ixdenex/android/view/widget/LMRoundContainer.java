/*
 * Paints a filled, anti-aliased circle behind the children of a FrameLayout, then draws the
 * children on top of it. The colour comes from the first entry of the
 * StyleableAttrs.LMRoundContainer array and falls back to the ixdenex_primary colour resource. The
 * circle's radius is half the larger canvas side, and its centre is placed at (radius, radius).
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixdenex.android.R;
import app.base.StyleableAttrs;

public class LMRoundContainer extends FrameLayout {
	private int backgroundColor = -1;
	private boolean backgroundColorLoaded = false;

	public LMRoundContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LMRoundContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.LMRoundContainer, 0, 0);
		backgroundColor = a.getColor(0, getResources().getColor(R.color.ixdenex_primary));
		backgroundColorLoaded = true;
		a.recycle();
	}

	@Override protected void dispatchDraw(Canvas canvas) {
		if(!backgroundColorLoaded)
			backgroundColor = getResources().getColor(R.color.ixdenex_primary);
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(backgroundColor);

		// A 200x100 canvas gives radius 100 and centre (100, 100), so the circle runs past the
		// shorter side and is clipped there.
		float radius = Math.max(canvas.getWidth(), canvas.getHeight()) / 2.0F;

		canvas.drawCircle(radius, radius, radius, paint);
		// The children are drawn after the circle, which keeps the circle behind them.
		super.dispatchDraw(canvas);
	}

}
