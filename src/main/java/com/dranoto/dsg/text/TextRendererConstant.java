package com.dranoto.dsg.text;

/**
 * Shared by the text renderer and its parameter maps; the parameter keys ("key.text",
 * "key.text.color", ...) are written out where they are used.
 */
public interface TextRendererConstant {
}
