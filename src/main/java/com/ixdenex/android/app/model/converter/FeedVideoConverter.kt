/*
 * Pairs each API video with local paths for its original and watermarked files, found through the
 * injected file manager's saving folder. toFeedVideos runs toFeedVideo on every video and drops
 * any video whose conversion throws.
 */
package com.ixdenex.android.app.model.converter

import app.storage.AbstractFileManager
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.editor.api.file.saving.savingIxdenexFolder
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class FeedVideoConverter @Inject constructor(
    private val fileManager: AbstractFileManager
) {
    fun toFeedVideo(video: Video): FeedVideo? = kotlin.runCatching {
        // The folder key is the username, an underscore, then the id: for example, ann and 42 give
        // ann_42. Without a user it is just the id.
        val videoId = buildString {
            if (video.user != null) append("${video.user.username}_")
            append(video.id)
        }

        val savingFolder = fileManager.savingIxdenexFolder(videoId)
        FeedVideo().apply {
            @Suppress("BlockingMethodInNonBlockingContext")
            info = video
            // runBlocking holds the calling thread until each path is resolved.
            path = runBlocking { savingFolder.original() }.path
            cachePath = runBlocking { savingFolder.watermarked() }.path
        }
    }.getOrNull()

    fun toFeedVideos(videoList: List<Video>): List<FeedVideo> {
        val videos = arrayListOf<FeedVideo>()

        videoList.forEach { video ->
            toFeedVideo(video)?.let {
                videos.add(it)
            }
        }

        return videos
    }
}
