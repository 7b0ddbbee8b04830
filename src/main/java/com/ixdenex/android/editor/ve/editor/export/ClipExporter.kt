/*
 * Declares one suspending operation that exports a clip described by an AtomicClipParam into the
 * given AtomicClip and returns its result.
 */
package com.ixdenex.android.editor.ve.editor.export

import media.clip.AtomicClipParam
import media.clip.AtomicClipResult
import com.ixdenex.android.editor.api.file.editing.EditingFolder.AtomicClip

interface ClipExporter {

    suspend fun exportClip(
        saveTo: AtomicClip,
        atomicClipParam: AtomicClipParam
    ): AtomicClipResult
}
