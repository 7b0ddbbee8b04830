package com.ixdenex.android.editor.ve.recorder

import media.AudioInfoLoader
import java.time.Duration

class MediaDurationReader : DurationReader {
    override fun readDuration(filePath: String): Duration {
        val mediaInfo = AudioInfoLoader.load(filePath)
        // The file's length as read by the platform metadata reader.
        return mediaInfo.duration
    }
}
