/*
 * Loads the device's audio files for the older music screens. loadMusic first asks
 * PermissionRequester for access, and only when access is granted runs GetLocalMusicList on the
 * given executor. It then converts each item to the older Media model and posts the outcome to the
 * main thread. Every failure reaches the callback as one of the two codes in the companion object.
 */
package com.ixdenex.android.core.data.source.media

import android.content.ContentResolver
import android.os.Handler
import android.os.Looper
import com.ixdenex.android.app.data.usecase.media.GetLocalMusicList
import com.ixdenex.android.app.model.helper.PermissionRequester
import com.ixdenex.android.app.model.helper.PermissionResultListener
import com.ixdenex.android.app.model.pojo.Media
import com.ixdenex.android.core.device.music.LocalMusicSource
import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Executor
import com.ixdenex.android.domain.entity.media.Media as DeviceMedia

/**
 * The device's songs: once the storage permission is allowed, the media store's audio files
 * (through the app's loader, GetLocalMusicList), read on the executor and handed back on the main
 * thread.
 */
class MediaStoreDataSource(
    contentResolver: ContentResolver,
    private val permissionRequester: PermissionRequester,
    private val musicSource: LocalMusicSource
) {
    interface Callback {
        fun onMusicLoaded(music: List<Media>)
        fun onLoadError(resultCode: Int)
    }

    private val loader = GetLocalMusicList(contentResolver)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun loadMusic(executor: Executor, callback: Callback) {
        permissionRequester.requestPermissions(object : PermissionResultListener {
            override fun onGranted() {
                executor.execute {
                    // runBlocking lets the suspending loader run on the executor thread.
                    // runCatching turns any exception from loading or conversion into a failed
                    // result instead of letting it escape on that thread. Only the first part of
                    // the loader's answer is mapped.
                    val result = runCatching { runBlocking { loader.loadMedia().first }.map { it.toMusic() } }
                    mainHandler.post {
                        // A SecurityException maps to STORAGE_BLOCKED and any other exception to
                        // LOAD_FAILED; success and failure are both delivered on the main thread.
                        result.fold({ callback.onMusicLoaded(it) },
                            { callback.onLoadError(if (it is SecurityException) STORAGE_BLOCKED else LOAD_FAILED) })
                    }
                }
            }

            // A refused permission and a failed permission request answer directly, without the
            // executor or the main-thread post.
            override fun onRejected() = callback.onLoadError(STORAGE_BLOCKED)

            override fun onFailure(e: BaseDomainException?) = callback.onLoadError(LOAD_FAILED)
        })
    }

    /**
     * Every converted item is typed as audio and tagged with this data source's LocalMusicSource.
     */
    private fun DeviceMedia.toMusic() = Media().also {
        it.id = id
        it.name = title
        it.author = artistName
        it.collection = bucketName
        it.mimeType = mimeType
        it.type = Media.Type.AUDIO
        it.dataUrl = dataUrl
        it.thumbnailUrl = thumbnailUrl
        it.previewUrl = previewUrl
        it.duration = duration
        it.source = musicSource
    }

    companion object {
        /** Storage access blocked (the screens show their own message for it). */
        const val STORAGE_BLOCKED = 1536
        /**
         * The code for every loading failure other than blocked storage.
         */
        const val LOAD_FAILED = 0
    }
}
