/*
 * Exposes the current clip list and a suspending way to append clips.
 */
package com.ixdenex.android.editor.domainEditor.clips

import com.ixdenex.android.domain.entity.editor.Clip
import kotlinx.coroutines.flow.StateFlow

interface ClipsEditor {

    fun getClipsFlow(): StateFlow<List<Clip>>

    suspend fun add(clips: List<Clip>)
}
