package camera

import android.Manifest

/**
 * The runtime permissions the camera screen needs before it can preview and record: the camera
 * itself and the microphone for the recorded clip's sound.
 */
object CameraPermissions {

    @JvmStatic
    fun permissions(): Array<String> = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
}
