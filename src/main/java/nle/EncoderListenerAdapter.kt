/*
 * Wraps the caller's encoder listener so the editor's encoded-data callbacks reach it with the
 * same bytes, timestamp, size and video flag.
 */
package nle

import com.bytedance.ies.nle.editor_jni.INLEListenerEncoder
import com.ss.android.vesdk.VEListener

internal class EncoderListenerAdapter(private val l: INLEListenerEncoder) : VEListener.VEEncoderListener {
    override fun onEncoderDataAvailable(
        encodedData: ByteArray,
        presentationTimeUs: Int,
        size: Int,
        isVideo: Boolean,
    ) {
        l.onEncoderDataAvailable(encodedData, presentationTimeUs, size, isVideo)
    }
}
