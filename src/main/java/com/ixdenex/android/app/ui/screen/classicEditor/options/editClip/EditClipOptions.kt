package com.ixdenex.android.app.ui.screen.classicEditor.options.editClip

/** What the clips panel asks of the editor. */
interface EditClipOptions {
    fun trigger(clipAction: EditClipAction)
}
