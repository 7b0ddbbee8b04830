package app.ipc

import com.ss.android.ugc.cut_ui.MediaItem
import com.ss.android.ugc.cut_ui.TextItem

/**
 * Told how a template source's preparation goes: its media and text slots once parsed (onPreSuccess)
 * and once ready (onSuccess), its progress (0..1) or its error.
 */
interface MarkerListener {
    fun onPreSuccess(mediaItems: List<MediaItem>, textItems: List<TextItem>)

    fun onSuccess(mediaItems: List<MediaItem>, textItems: List<TextItem>)

    fun onError(errorCode: Int, errorMsg: String?)

    fun onProgress(progress: Float)
}
