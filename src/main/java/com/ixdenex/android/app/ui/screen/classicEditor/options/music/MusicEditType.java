/*
 * Enumerates six music edit actions: None for no edit, plus Add, Change, Trim, Remove and
 * RevertChanges.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.music;

public enum MusicEditType {
    None, Add, Change, Trim, Remove, RevertChanges
}
