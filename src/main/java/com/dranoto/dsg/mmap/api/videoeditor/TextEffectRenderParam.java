/*
 * String-keyed map of text rendering options: the text with its start and end offsets, a font
 * object with its type, a colour and an alignment. Each setter writes fixed keys, and a later call
 * overwrites what an earlier one stored under the same key.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

import com.dranoto.dsg.text.TextRendererConstant;

import java.util.HashMap;

public class TextEffectRenderParam extends HashMap<String, Object> implements TextRendererConstant {
    private static final long serialVersionUID = 1L;

    /**
     * Start and end hold -1 until a setText call replaces them.
     */
    public TextEffectRenderParam() {
        put("key.text.start", -1);
        put("key.text.end", -1);
    }

    /**
     * For the text "abc" this stores start 0 and end 3. A null text throws at text.length() after
     * the text entry has already been put.
     */
    public void setText(CharSequence text) {
        put("key.text", text);
        put("key.text.start", 0);
        put("key.text.end", text.length());
    }

    public void setText(CharSequence text, int start, int end) {
        put("key.text", text);
        put("key.text.start", start);
        put("key.text.end", end);
    }

    public void setFont(String objectType, Object font) {
        put("key.text.font", font);
        put("key.text.font.object.type", objectType);
    }

    public void setTextColor(int color) {
        put("key.text.color", color);
    }
    
    public void setAlignment(int alignment) {
        put("key.text.alignment", alignment);
    }
    
}
