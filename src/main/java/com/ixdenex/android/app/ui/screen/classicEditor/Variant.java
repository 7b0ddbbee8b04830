/*
 * Lists the classic editor's two variants, IxdenexLevel and TrimClip.
 */
package com.ixdenex.android.app.ui.screen.classicEditor;

public enum Variant {
    IxdenexLevel, TrimClip
}
