/*
 * Plays one media item through the template player inherited from BasePlayer and forwards its
 * events to a PlayerCallback. Construction registers the state, error and first-frame listeners.
 * loadMedia then sets the callback, builds a one-segment VideoData that spans the whole clip on a
 * black canvas, and prepares the player. updateTransform and refreshFrame act on that same fixed
 * segment id, which only names a segment once loadMedia has set the data source.
 */
package app.player2

import android.content.Context
import android.graphics.Point
import android.util.Log
import android.view.SurfaceView
import com.bytedance.ies.nlemediajava.utils.MediaUtil
import com.bytedance.ies.talnenor.veadapter.CanvasParam
import com.bytedance.ies.talnenor.veadapter.TemplatePlayerFirstFrameListener
import com.bytedance.ies.talnenor.veadapter.VideoData
import com.talnenor.solution.player.BasePlayer
import com.ss.android.ugc.cut_ui.MediaItem
import app.ipc.IPlaybackService
import app.ipc.IProgressService
import app.ipc.IRemoteCallback

class PreviewPlayer(private val context: Context, surfaceView: SurfaceView) : BasePlayer(context,
    surfaceView) {

  private val tag = "MediaPlayer"
  private val segmentId = "segment_id_cut"

  fun loadMedia(
      mediaItem: MediaItem,
      canvasSize: Point,
      callback: PlayerCallback?
  ) {

    // The callback is stored before the data source is set and prepared, so events raised during
    // preparation can reach it.
    setCallback(callback)

    val outputVideoMetaDataInfo =
        MediaUtil.getRealVideoMetaDataInfo(context, mediaItem.source)

    val videoData = VideoData()
    videoData.segmentIds = arrayOf(segmentId)
    videoData.videoFilePaths = arrayOf(mediaItem.source)

    // The trim covers the whole file, from 0 to the duration read from the file's metadata.
    videoData.vTrimIn = intArrayOf(0)
    videoData.vTrimOut = intArrayOf(outputVideoMetaDataInfo.duration)

    videoData.veCanvasFilterParams = arrayOf(CanvasParam().apply {
      type = "canvas_color"
      color = "#000000"
      width = canvasSize.x
      height = canvasSize.y
    })

    getTemplatePlayer().setDataSource(videoData)
    getTemplatePlayer().prepareVE()

  }

  fun refreshFrame() {
    getTemplatePlayer().refreshCurrentFrame()
  }

  private val stateListener = object : IPlaybackService.Stub() {
    override fun registerCallback(callback: IRemoteCallback, state: Int) {
      // state 1003 is passed on to the callback as 1002
      val t = when (state) {
        1003 -> 1002
        else -> state
      }
      getCallback()?.onStateChanged(t)
    }

    // A stop from the state service is reported to the callback as completion.
    override fun stop() {
      getCallback()?.onCompleted()
    }

    override fun seekTo(callback: IRemoteCallback, position: Long) {
      getCallback()?.onProgress(position)
    }
  }

  private val errorListener = object : IProgressService.Stub() {
    // Errors arrive through this progress-service interface: what becomes the error code and extra
    // is passed as the message string, so extra 5 gives "5".
    override fun reportProgress(callback: IRemoteCallback, what: Int, extra: Int) {
      Log.d(tag, "onError what: $what")
      getCallback()?.onError(what, extra.toString())
    }
  }

  private val firstFrameListener = object : TemplatePlayerFirstFrameListener {
    override fun onRendered() {
      getCallback()?.onFirstFrame()
    }
  }

  init {
    getTemplatePlayer().setOnStateChangedListener(stateListener)
    getTemplatePlayer().setOnErrorListener(errorListener)
    getTemplatePlayer().setFirstFrameListener(firstFrameListener)
  }

  fun updateTransform(
      x: Float,
      y: Float,
      scaleX: Float,
      scaleY: Float,
      angleZ: Float,
      flipX: Boolean,
      blendModePath: String
  ) {
    getTemplatePlayer().updateVideoTransform(segmentId, x, y, scaleX, scaleY, angleZ, flipX, blendModePath)
  }

}
