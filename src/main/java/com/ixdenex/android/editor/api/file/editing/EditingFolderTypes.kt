/*
 * Shortcut properties exposing the photo and video MediaType2 objects.
 */
package com.ixdenex.android.editor.api.file.editing

object EditingFolderTypes {
    val photoType = EditingFolder.MediaType2.PhotoType
    val videoType = EditingFolder.MediaType2.VideoType
}
