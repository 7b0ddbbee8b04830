/*
 * Renders text into a raw ARGB pixel buffer, driven by the string commands passed to the static
 * invoke. "init" stores the parameter map and can install a custom renderer. "getFrame" then
 * either delegates to that renderer or lays the text out itself into a bitmap and copies the
 * pixels out. "close" is forwarded to the custom renderer if one exists. init must come before
 * getFrame when frames arrive without their own parameter map.
 */
package com.dranoto.dsg.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Map;

public class TextRenderer implements TextRendererConstant {
	private static final String TAG = TextRenderer.class.getName();

	private TextRendereInitParam rendereInitParam; // 通用渲染参数（供 getFrame() 参照）

	/**
	 * When set, this takes over every getFrame and close call.
	 */
	private CustomTextRenderer customTextRenderer;

	private void close() {
		if (customTextRenderer != null)
			customTextRenderer.close();
	}

	public static Object invoke(Object[] params) {
		Log.i(TAG, "::invoke:" + params[1]);
		// Slot 0 holds the target renderer and slot 2 the argument. "close" and unknown commands
		// return null.
		if (params[1].equals("create")) {
			return new TextRenderer();
		} else if (params[1].equals("init")) {
			return ((TextRenderer) params[0]).init((Map<String, Object>) params[2]);
		} else if (params[1].equals("close")) {
			((TextRenderer) params[0]).close();
		} else if (params[1].equals("getFrame")) {
			return ((TextRenderer) params[0])
					.getFrame((TextRendererFrameParam) params[2]);
		}
		return null;
	}

	public TextRendererFrameParam getFrame(TextRendererFrameParam frameParam) {
		// A custom renderer gets the frame unchanged, and none of the built-in parameters are
		// applied.
		if (customTextRenderer != null) {
			return customTextRenderer.getFrame(frameParam);
		}
		Map<String,Object> renderParam = (Map<String,Object>) frameParam.renderParam;

		// Falls back to the map stored by init. Without a prior init, rendereInitParam is null and
		// this dereference fails.
		if (renderParam == null) {
			renderParam = (Map<String, Object>) rendereInitParam.renderParam;
		}

		String testString = "No Text Value or empty text (key.text) set";
		int textStringLen = testString.length();

		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);

		Object param = renderParam.get("key.text.color");
		if (param != null)
			textPaint.setColor((Integer) param);

		Object obj = renderParam.get("key.text");
		CharSequence text = (CharSequence) obj;

		if (text == null)
			text = testString;

		textStringLen = text.length();

		// The size is fixed at 72 pixels here. Unlike TextRenderHelper, the size and font keys are
		// not read.
		textPaint.setTextSize(72);
		Alignment textAlignment = Alignment.ALIGN_NORMAL;

		Object int_a = renderParam
				.get("key.text.alignment");
		if (int_a != null) {
			int a = (Integer) int_a;
			if ((a & (1 << 2)) == (1 << 2))
				textAlignment = Alignment.ALIGN_OPPOSITE;
			if ((a & (1 << 4)) == (1 << 4))
				textAlignment = Alignment.ALIGN_CENTER;
		}
		// The width is fixed at 1280, and the bitmap takes its height from the wrapped layout.
		int w = 1280;

		StaticLayout layout_draw = new StaticLayout(text, 0, textStringLen,
				textPaint, w, textAlignment, 1.0f, 1.0f,
				false, null, 0);
		
		
		int layout_draw_Height = layout_draw.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(w, layout_draw_Height,
				Bitmap.Config.ARGB_8888);

		layout_draw.draw(new Canvas(bitmap));

		frameParam.bufferWidth = bitmap.getWidth();
		frameParam.bufferHeight = bitmap.getHeight();
		// Uses four bytes per ARGB_8888 pixel: a 1280 x 86 frame needs 440320 bytes.
		frameParam.bufferSize = frameParam.bufferWidth * frameParam.bufferHeight
				* 4;
		frameParam.buffer = ByteBuffer.allocateDirect(frameParam.bufferSize);

		// The buffer is freshly allocated with position 0, so the pixels fill it from the start.
		bitmap.copyPixelsToBuffer(frameParam.buffer);

		// Safe to free here because the pixels now live in the direct buffer.
		bitmap.recycle();

		return frameParam;
	}

	public TextRendereInitParam init(Map<String, Object> renderParam) {
		Log.i(TAG, String.format("TextRenderer::init: %s", rendereInitParam));

		// Each init replaces the previous init parameters. The log line above shows the old value,
		// or null on the first call.
		rendereInitParam = new TextRendereInitParam();
		rendereInitParam.renderParam = renderParam;
		/*
		 * 利用 renderParam 存储的渲染参数进行初始化
		 */

		String name = (String) renderParam
				.get("key.text.custom.renderer.class");

		// Needs a class with a public no-argument constructor. A lookup or instantiation failure
		// is printed and leaves any earlier custom renderer in place. A class that is not a
		// CustomTextRenderer throws ClassCastException, which is not caught.
		if (name != null) {
			try {
				customTextRenderer = (CustomTextRenderer) Class
						.forName(name).newInstance();
				customTextRenderer.init(renderParam);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		// Checked after the class name, so a supplied object replaces a renderer that was created
		// from the class name.
		Object obj = renderParam.get("key.text.custom.renderer.object");

		if (obj != null) {
			customTextRenderer = (CustomTextRenderer) obj;
			customTextRenderer.init(renderParam);
		}

		return rendereInitParam;
	}

}
