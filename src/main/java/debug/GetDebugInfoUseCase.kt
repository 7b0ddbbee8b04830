package debug

import android.Manifest

/**
 * The permission set the launch jobs check for the "camera access" analytics property: the
 * camera recorder needs the camera and the microphone.
 */
object GetDebugInfoUseCase {
    @JvmStatic
    fun requiredPermissions(): Array<String> =
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
}
