/*
 * Abstracts reading a media file's playback length from its path.
 */
package com.ixdenex.android.editor.ve.recorder

import java.time.Duration

interface DurationReader {
    fun readDuration(filePath: String): Duration
}
