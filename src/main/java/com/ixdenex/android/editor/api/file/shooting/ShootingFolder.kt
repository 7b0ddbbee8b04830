/*
 * Declares a project's capture workspace, its per-capture segment files and one final output
 * video.
 */
package com.ixdenex.android.editor.api.file.shooting

import java.io.File

interface ShootingFolder {
    enum class Type {
        Photo, Video
    }

    suspend fun workspace(): File
    suspend fun nextSegment(type: Type): File
    suspend fun outputVideo(): File
}
