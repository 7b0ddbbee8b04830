/*
 * Draws a block of text onto a supplied canvas, using settings looked up by string key in a
 * parameter map. setRenderParam replaces that map, and draw reads it on every call. The steps run
 * in order: set colour and text, set horizontal alignment, set size, set font, lay the text out at
 * the canvas width, then shift it vertically before drawing.
 */
package com.dranoto.dsg.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class TextRenderHelper implements TextRendererConstant {
	private static final String TAG = TextRenderHelper.class.getName();

	public void draw(Canvas canvas) {


		String testString = "No Text Value or empty text (key.text) set";
		int textStringLen = testString.length();

		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		// The default size works out to 72 pixels (1080 / 15). It is used when neither size key
		// holds a non-negative value.
		textPaint.setTextSize(1080.0f / 15.0f);

		int w = canvas.getWidth();
		Alignment textAlignment = Alignment.ALIGN_NORMAL;

		Object param = renderParam.get("key.text.color");
		if (param != null)
			textPaint.setColor((Integer) param);

		Object obj = renderParam.get("key.text");
		CharSequence text = (CharSequence) obj;

		// A missing key.text draws this placeholder message instead of failing.
		if (text == null)
			text = testString;

		textStringLen = text.length();

		Object int_a = renderParam
				.get("key.text.alignment");
		if (int_a != null) {
			int a = (Integer) int_a;
			// Bit 2 (value 4) selects opposite alignment and bit 4 (value 16) selects center.
			// Center is tested second, so it wins: a = 20 gives ALIGN_CENTER.
			if ((a & (1 << 2)) == (1 << 2))
				textAlignment = Alignment.ALIGN_OPPOSITE;
			if ((a & (1 << 4)) == (1 << 4))
				textAlignment = Alignment.ALIGN_CENTER;
		}

		Object float_ratio = renderParam
				.get("key.text.size.ratio");
		if (float_ratio != null) {
			float ratio = (Float) float_ratio;
			// Size is a fraction of canvas width: w = 1080 with ratio 0.05 gives 54 px. A negative
			// ratio is skipped, which lets the pixel setting take over.
			if (ratio >= 0)
				textPaint.setTextSize(w * ratio);
		}

		Object float_pixel = renderParam
				.get("key.text.size.pixel");
		if (float_pixel != null) {
			float pixel = (Float) float_pixel;
			// Applied after the ratio, so a non-negative pixel size overrides a non-negative
			// ratio.
			if (pixel >= 0)
				textPaint.setTextSize(pixel);
		}

		Object font = renderParam.get("key.text.font");

		if (font != null)
			textPaint.setTypeface((Typeface) font);
		
		// Wraps the text to the full canvas width. The layout height therefore depends on the
		// font, the size and the number of wrapped lines.
		StaticLayout layout_draw = new StaticLayout(text, 0, textStringLen,
				textPaint, w, textAlignment, 1.0f, 1.0f,
				false, null, 0);

		
		int layout_draw_Height = layout_draw.getHeight();

		// The save/restore pair keeps the vertical translation below from leaking into later
		// drawing on the same canvas.
		canvas.save();

		Object param_alignement = renderParam
				.get("key.text.layout.alignment");

		if (param_alignement != null) {
			int a = (Integer) param_alignement;
			// Bit 3 (value 8) moves the text to the bottom and bit 5 (value 32) centers it
			// vertically. With height 1920 and layout 200 these shifts are 1720 and 860. If both
			// bits are set, the shifts add together.
			if ((a & (1 << 3)) == (1 << 3))
				canvas.translate(0, canvas.getHeight()
						- layout_draw_Height);
			if ((a & (1 << 5)) == (1 << 5))
				canvas.translate(0,
						(canvas.getHeight() - layout_draw_Height) / 2);
		}


		layout_draw.draw(canvas);

		canvas.restore();

	}

	/**
	 * Holds the caller's map by reference, so changes the caller makes after setRenderParam show
	 * up in the next draw.
	 */
	private Map<String, Object> renderParam = new HashMap<String, Object>();

	public void setRenderParam(Map<String, Object> renderParam) {
		// A null map is replaced by an empty one, so every lookup in draw returns null and the
		// defaults apply.
		if (renderParam == null) {
			this.renderParam = new HashMap<String, Object>();
		} else {
			this.renderParam = renderParam;
		}
	}
}
