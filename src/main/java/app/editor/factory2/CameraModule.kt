/*
 * Builds camera objects through the CameraFactory companion: each call returns a new VECameraCore
 * for a context, or a VideoClipsManager with its own MediaDurationReader.
 */
package app.editor.factory2

import android.content.Context
import clips.VideoClipsManager
import com.ixdenex.android.editor.ve.recorder.MediaDurationReader
import com.ixdenex.android.editor.ve.recorder.VECameraCore

interface CameraModule {
    companion object CameraFactory {
        fun createCameraCore(context: Context) = VECameraCore(context)
        fun createCameraConfig() = VideoClipsManager(MediaDurationReader())
    }
}
