/*
 * Enumerates clip edit kinds: None for no edit, plus Trim and OnEndTrim.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.editClip;

public enum ClipEditType {
    None, Trim, OnEndTrim
}
