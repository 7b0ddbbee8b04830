/*
 * Builds the key/value map that the text renderers read, with typed setters for each key. Most
 * setters return the map so calls can be chained. The two size setters write both size keys, so
 * that only the one just chosen is non-negative.
 */
package com.dranoto.dsg.text;

import android.graphics.Typeface;

import java.util.HashMap;

public class TextRenderParamMap extends HashMap<String, Object> implements
		TextRendererConstant {
	private static final long serialVersionUID = 1L;

	public TextRenderParamMap setTextColor(int c) {
		put("key.text.color", c);
		return this;
	}

	/**
	 * Returns void, unlike most setters, so it cannot sit in the middle of a chain.
	 */
	public void setTextAlignment(int a) {
		put("key.text.alignment", a);
	}

	 public TextRenderParamMap setTextFont(Typeface f) {
		put("key.text.font", f);
		return this;
	}

	public void setTextLayoutAlignment(int a) {
		put("key.text.layout.alignment", a);
	}

	public TextRenderParamMap setTextSizePixel(float p) {
		put("key.text.size.pixel", p);
		put("key.text.size.ratio", -1.f); //优先处理 Pixel
		return this;
	}

	public TextRenderParamMap setTextSizeRatio(float r) {
		put("key.text.size.ratio", r);
		// Setting the pixel key to -1 makes the renderer's non-negative check skip it, so the
		// ratio decides the size.
		put("key.text.size.pixel", -1.f);
		return this;
	}	
	
	
}
