package com.ixdenex.android.view.ui.create.div;

/**
 * One option panel of the older editor (aspect ratio, shuffle, filters ...), bound to its own
 * views.
 */
public interface EditorOption {
}
