/*
 * Music and video volumes, both 100 by default.
 */
package com.ixdenex.android.editor.domainEditor.volume

data class VolumeState(
    val music: Float = 100f,
    val video: Float = 100f
)
