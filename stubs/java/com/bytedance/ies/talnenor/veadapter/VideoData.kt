// Stand-in for the template engine's renderer (veadapter VideoData): not served by any registry; the clips a VE editor
// session is opened with, as the callers fill them in.
package com.bytedance.ies.talnenor.veadapter

/** One entry per clip: its segment id, file, trim in/out (ms); canvas settings for the session. */
class VideoData {
    var segmentIds: Array<String>? = null
    var videoFilePaths: Array<String>? = null
    var vTrimIn: IntArray? = null
    var vTrimOut: IntArray? = null
    var veCanvasFilterParams: Array<CanvasParam>? = null

    override fun toString(): String =
        "VideoData(segmentIds=${segmentIds?.contentToString()}, videoFilePaths=${videoFilePaths?.contentToString()}, " +
            "vTrimIn=${vTrimIn?.contentToString()}, vTrimOut=${vTrimOut?.contentToString()})"
}
