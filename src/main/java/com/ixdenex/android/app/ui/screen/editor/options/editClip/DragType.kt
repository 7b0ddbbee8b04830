/*
 * Names the side a drag acts on, either left or right, or none.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

enum class DragType {
    Left,
    Right,
    None
}
