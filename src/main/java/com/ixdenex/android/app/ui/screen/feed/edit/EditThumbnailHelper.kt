/*
 * Holds shared editing state for one video: the chosen video, a trim range, an output path and
 * timeline thumbnails, each exposed as LiveData. loadFrames reads the file's duration, spaces
 * frame times evenly across it, extracts one bitmap per time off the main thread and posts them
 * with the duration. The trimmed flag is true only while a non-default range is set, and reset
 * clears everything together. Callers share one instance through obtain.
 */
package com.ixdenex.android.app.ui.screen.feed.edit

import kotlin.math.roundToInt
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.editor.api.gif.AndroidMediaGifConverter
import com.ixdenex.android.model.IxdenexVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditThumbnailHelper private constructor(
    private val gifConverter: AndroidMediaGifConverter
) {

    private var video: FeedVideoUiModel? = null
    /**
     * True only after setTrimRange receives a range other than the default; resetTrimRange and
     * reset clear it.
     */
    private var trimmed = false

    private val mutableFrames = MutableLiveData<TimelineViewData>()
    val frames: LiveData<TimelineViewData> = mutableFrames

    private val mutableTrimRange = MutableLiveData(DEFAULT_TRIM_RANGE)
    val trimRange: LiveData<Pair<Long, Long>> = mutableTrimRange

    private val mutablePath = MutableLiveData<String>()
    val path: LiveData<String> = mutablePath

    fun reset() {
        video = null
        // setValue must run on the main thread, so reset, setTrimRange and setPath need
        // main-thread callers.
        mutableFrames.setValue(null)
        mutablePath.setValue(null)
        resetTrimRange()
    }

    fun resetTrimRange() {
        trimmed = false
        mutableTrimRange.setValue(DEFAULT_TRIM_RANGE)
    }

    fun getCurrentTrimRange(): Pair<Long, Long> = mutableTrimRange.value ?: DEFAULT_TRIM_RANGE

    fun getVideo() = video

    fun isTrimmed() = trimmed

    /**
     * A missing video and any ratio other than square or landscape both give "9:16".
     */
    fun getAspectRatioLabel(): String = when (video?.aspectRatio) {
        IxdenexVideo.AspectRatio.SQUARE -> "1:1"
        IxdenexVideo.AspectRatio.LANDSCAPE -> "16:9"
        else -> "9:16"
    }

    fun setVideo(feedVideo: FeedVideoUiModel) {
        video = feedVideo
    }

    suspend fun loadFrames(
        context: Context,
        width: Float,
        path: String
    ) = withContext(Dispatchers.Default) {
        val playerFrameHeight =
            context.resources.getDimension(R.dimen.size_40dp)
        val playerFrameWidth =
            context.resources.getDimension(R.dimen.size_24dp)

        // For example, a 240 px width with 24 px frames gives 10 frames; a width under half a
        // frame gives 0.
        val frameCount = width.div(playerFrameWidth).roundToInt()
        val maxDuration = readDuration(path)
        // The zero check avoids division by zero. With 10000 ms and 10 frames, times are 0, 1000 …
        // 9000, so no frame sits at the very end.
        val millisPerFrame = if (frameCount > 0) maxDuration / frameCount else 0L
        val times = mutableListOf<Long>()
        for (i in 0 until frameCount) {
            times.add(i.times(millisPerFrame))
        }
        val frames = generateFramesForTimes(
            path,
            times,
            playerFrameWidth.toInt(),
            playerFrameHeight.toInt()
        )
        // postValue is used because this runs on Dispatchers.Default, not the main thread.
        mutableFrames.postValue(
            TimelineViewData(
                frames,
                maxDuration
            )
        )
    }

    fun setTrimRange(start: Long, end: Long) {
        val range = Pair(start, end)
        // Pair compares by value, so explicitly setting (0, 1000) still leaves trimmed false.
        trimmed = range != DEFAULT_TRIM_RANGE
        mutableTrimRange.setValue(range)
    }

    fun setPath(path: String) {
        mutablePath.setValue(path)
    }

    /**
     * Returns 0 when the duration is absent, unparsable or unreadable; the retriever is released
     * in every case.
     */
    private fun readDuration(videoFilePath: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoFilePath)

            val timeMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            timeMs?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            timber.log.Timber.e(e)
            0L
        } finally {
            retriever.release()
        }
    }

    private suspend fun generateFramesForTimes(
        input: String,
        times: List<Long>,
        width: Int,
        height: Int
    ): List<Bitmap> = withContext(Dispatchers.Default) {
        val mMMR = MediaMetadataRetriever()

        try {
            // A failure here is only reported to Crashlytics, and extraction below still runs on
            // the same retriever.
            mMMR.setDataSource(input)
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        val frames = mutableListOf<Bitmap>()

        try {
            times.forEach {
                // times are in milliseconds so we have to multiply by 1000
                val frame = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    mMMR.getScaledFrameAtTime(
                        it.times(1000),
                        MediaMetadataRetriever.OPTION_CLOSEST,
                        width,
                        height
                    )
                } else {
                    mMMR.getFrameAtTime(
                        it.times(1000),
                        MediaMetadataRetriever.OPTION_CLOSEST
                    )
                }

                // Null frames are dropped, so the result can be shorter than times and no longer
                // aligned with it by index.
                if (frame != null) {
                    frames.add(frame)
                }
            }
        } finally {
            mMMR.release()
        }
        return@withContext frames
    }

    companion object {
        private var instance: EditThumbnailHelper? = null
        private val DEFAULT_TRIM_RANGE = Pair(0L, 1000L)
        const val DEFAULT_FRAME_COUNT = 8

        /**
         * The first call builds the instance from this context; later calls return it and ignore
         * their argument.
         */
        fun obtain(applicationContext: Context) = instance ?: EditThumbnailHelper(
            AndroidMediaGifConverter(applicationContext)
        ).also { instance = it }
    }
}
