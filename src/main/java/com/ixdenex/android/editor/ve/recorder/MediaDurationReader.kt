package com.ixdenex.android.editor.ve.recorder

import com.bytedance.ies.nlemediajava.utils.MediaUtil
import java.time.Duration

class MediaDurationReader : DurationReader {
    override fun readDuration(filePath: String): Duration {
        val mediaInfo = MediaUtil.l.d(filePath)
        // The value from a() is taken as milliseconds.
        return Duration.ofMillis(mediaInfo.a().toLong())
    }
}
