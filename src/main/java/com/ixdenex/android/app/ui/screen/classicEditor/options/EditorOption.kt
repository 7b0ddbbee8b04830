/*
 * Editor option kinds, each paired with a fixed index from 0 to 3.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options

enum class EditorOption(val index: Int) {
    AspectRatio(0),
    Music(1),
    Duration(2),
    Text(3)
}
