/*
 * Pairs each editor toolbar mode with the string resource id of its label, in a fixed declaration
 * order.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.ui

import com.ixdenex.android.R

enum class EditorToolbar(val stringRes: Int) {
    Editor(R.string.label_editor),
    Clips(R.string.label_clips),
    TrimClip(R.string.label_trim_clip),
    Music(R.string.music),
    Text(R.string.label_text),
    Stickers(R.string.label_stickers),
    Filters(R.string.label_filters),
    Size(R.string.label_size),
    Duration(R.string.label_duration)
}
