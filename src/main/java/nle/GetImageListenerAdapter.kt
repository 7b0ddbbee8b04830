/*
 * Wraps the caller's image listener so the editor's RGBA frame callbacks pass through unchanged,
 * with the listener's int result returned.
 */
package nle

import com.bytedance.ies.nle.editor_jni.INLEListenerGetImage
import com.ss.android.vesdk.VEListener

internal class GetImageListenerAdapter(private val l: INLEListenerGetImage) : VEListener.VEGetImageListener {
    override fun onGetImageData(rgbaData: ByteArray, w: Int, h: Int, lineSize: Int, timeStamp: Float): Int {
        return l.onGetImageData(rgbaData, w, h, lineSize, timeStamp)
    }
}
