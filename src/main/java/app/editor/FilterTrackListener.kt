/*
 * Re-applies composer filters from the filter tracks when the editor reports command 4143. Each
 * matching callback posts work to the handler's looper. When that work runs, it reads nleModel's
 * tracks and keeps only FILTER tracks. It then passes the composer-filter segment of each sorted
 * slot to the helper.
 */
package app.editor

import android.os.Handler
import android.os.Looper
import com.bytedance.ies.nle.editor_jni.INLEListenerCommon
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentComposerFilter
import com.bytedance.ies.nle.editor_jni.NLETrackType

class FilterTrackListener(
    private val helper: ComposerFilterManager,
    var nleModel: NLEModel
) : INLEListenerCommon {
    private var currentModel: NLEModel? = null
    /**
     * The listener must be constructed on a thread that has a Looper, because the `!!` throws
     * NullPointerException otherwise.
     */
    private val handler = Handler(Looper.myLooper()!!)

    override fun onCallback(command: Int, extra: Int, value: Float, message: String?) {
        // Only command 4143 re-applies the composer filters of the filter tracks.
        if(command != 4143)
            return

        // The model is read only when the posted block runs, so a model reassigned in between is
        // the one used.
        handler.post {
            val tracks = nleModel.tracks
            if(tracks != null) {
                val filterTracks = tracks.filter {  track ->
                    track.trackType == NLETrackType.FILTER
                }

                filterTracks.forEach { track ->
                    val slots = track.sortedSlots
                    slots?.forEach { slot ->
                        val filter = NLESegmentComposerFilter.dynamicCast(slot.mainSegment)
                        if (filter != null) {
                            currentModel = nleModel
                            helper.addComposerFilter(filter)
                        }
                    }
                }
            }
        }
    }
}
