/*
 * Builds an editor Draft from a list of media and a music id. createDraft first tries to prepare
 * the music, then processClips maps every Media to a Clip concurrently. Clips from API or social
 * sources are downloaded into the managed cache and checked by sanitizeImage or sanitizeVideo,
 * while other sources pass through as mapped. Any clip that fails a step becomes null and is
 * dropped, the draft fails when none remain, and surviving clips are muted whenever music was
 * prepared.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import android.net.Uri
import app.storage.AbstractFileManager
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.api.retrofit.features.project.download.executeCoroutine
import com.ixdenex.android.app.data.interactors.project.PrepareMusic
import com.ixdenex.android.app.data.media.image.ImageSanitizer
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.LocalDataUrl
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.error.EditorException
import com.ixdenex.android.domain.usecase.social.ixdenex.CreateDraftUseCase
import com.ixdenex.android.editor.ve.recorder.DurationReader
import dispatchers.DispatcherProvider
import java.io.File
import java.net.URL
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class PrepareRemixImpl(
    private val fileManager: AbstractFileManager,
    private val downloader: Downloader2,
    private val imageSanitizer: ImageSanitizer,
    private val mediaInfoReader: DurationReader,
    private val dispatcher: DispatcherProvider,
    private val prepareMusic: PrepareMusic
) : CreateDraftUseCase {
    /**
     * Inserts size and quality before the extension, so "photo.jpg" with 500, 500, 95 gives
     * "<cacheDir>/photo_w500_h500_c95.jpg". The name splits at the first dot, so "a.b.jpg" gives
     * name "a" and extension "b.jpg". A null source, a missing segment or a name without a dot
     * throws inside the try and yields null.
     */
    private fun buildCacheImagePath(
        sourcePath: String?, cacheDirectoryPath: String,
        targetWidth: Int, targetHeight: Int, compressQuality: Int
    ): String? {
        return try {
            val file = File(sourcePath!!)
            val uriPath = Uri.fromFile(file).lastPathSegment!!
            val pathExt = uriPath.indexOf(".")
            val name = uriPath.substring(0, pathExt)
            val ext = uriPath.substring(pathExt + 1)
            val variant = "_w${targetWidth}_h${targetHeight}_c${compressQuality}"
            val targetName = "$name$variant.$ext"
            File(cacheDirectoryPath, targetName).path
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Runs on the IO dispatcher and always targets a 500 by 500, quality 95 copy in the managed
     * cache.
     */
    private suspend fun sanitizeImage(clip: Clip): Clip? {
        return withContext(dispatcher.io()) {
            val directoryPath = fileManager.getManagedCacheDir().path
            val urlLocalSanitizedCopy = clip.localUrl.localSanitizedUrl
            val urlLocalStandard = clip.localUrl.localStandardUrl
            val targetPath = buildCacheImagePath(
                urlLocalStandard,
                directoryPath, 500, 500, 95
            )

            // A sanitized copy at any other path is deleted, and the field is cleared on the
            // clip's own localUrl only when the delete succeeds.
            if (urlLocalSanitizedCopy != null && urlLocalSanitizedCopy != targetPath) {
                val oldFile = fileManager.resolveFile(null, urlLocalSanitizedCopy)
                if (fileManager.deleteFile(oldFile)) {
                    clip.localUrl.localSanitizedUrl = null
                }
            }

            // This early return hands back the clip with the cached path without passing it
            // through resolveClipMedia.
            if (fileManager.resolveFile(null, targetPath).exists()) {
                // Target exists no need to add again
                return@withContext clip.copy(localUrl = clip.localUrl.copy(localSanitizedUrl = targetPath))
            }

            // When sanitizing fails, including a null path hitting the !! checks, the clip keeps
            // its current urls and is still validated below.
            val clipResolved = try {
                // Sanitize image and save as a new file
                val sanitizedResult = imageSanitizer.sanitizeAsync(
                    urlLocalStandard!!,
                    targetPath!!, 500, 500, 95
                )
                clip.copy(
                    localUrl = clip.localUrl.copy(
                        localSanitizedUrl = sanitizedResult.targetPath
                    ),
                )
            } catch (e: Throwable) {
                // Something went wrong with the copy no need to add again
                clip
            }
            resolveClipMedia(clipResolved)
        }
    }

    /**
     * Videos are not transformed, only validated on the IO dispatcher.
     */
    private suspend fun sanitizeVideo(clip: Clip): Clip? {
        return withContext(dispatcher.io()) {
            resolveClipMedia(clip)
        }
    }

    /**
     * Gallery and camera media already point at device files, so their urls are copied into
     * LocalDataUrl. API media are flagged reused so resolveClipMedia re-reads a video's duration,
     * and other sources keep the Clip defaults.
     */
    private fun mediaToClip(media: Media): Clip {
        return when (media.source) {
            Media.Source.LOCAL_GALLERY, Media.Source.LOCAL_CAMERA -> Clip(
                media = media,
                localUrl = LocalDataUrl(
                    localStandardUrl = media.dataUrl,
                    localThumbnailUrl = media.thumbnailUrl,
                    localPreviewUrl = media.previewUrl
                )
            )
            Media.Source.API -> Clip(media = media, reused = true)
            else -> Clip(media = media)
        }
    }

    /**
     * Returns null when the sanitized copy or, failing that, the standard file is missing on disk.
     */
    private fun resolveClipMedia(clip: Clip): Clip? {
        // Check if it's valid
        val media = clip.media
        val file = fileManager.resolveFile(null, clip.localSanitizedCopyOrStandardUrl)
        if (!file.exists()) return null

        if (media.type == MediaType.VIDEO) {
            // A video without a known duration is not usable
            if (clip.mediaDuration.isZero) {
                return null
            }

            // For reused videos the duration is read from the file itself and replaces the media
            // duration, and a read failure drops the clip. The zero check above still uses the
            // duration the clip had before this re-read.
            if (clip.media.type == MediaType.VIDEO &&
                clip.reused
            ) {
                return try {
                    // Check and set the correct duration right now
                    val duration =
                        clip.copy(media = media.copy(duration = mediaInfoReader.readDuration(file.absolutePath).toMillis()))
                    duration
                } catch (e: Throwable) {
                    null
                }
            }
        }

        return clip
    }

    /**
     * Throws EditorException.FailedToPrepare when no clip survives processing, including when the
     * clips list is empty.
     */
    override suspend fun createDraft(clips: List<Media>, musicId: String): Draft {
        var remixAudio: AudioClip? = null
        // Any failure here leaves remixAudio null, so the draft gets no music and its clips stay
        // unmuted.
        try {
            // Lets process the music
            remixAudio = prepareMusic.processMusic(musicId)
        } catch (err: Throwable) {
            // Music is optional, the draft is built without audio
        }
        val remixClips = processClips(remixAudio != null, clips)

        if (remixClips.isEmpty()) throw EditorException.FailedToPrepare

        // The music list holds either the one prepared audio clip or nothing.
        return Draft(
            clips = ArrayList(remixClips),
            music = if (remixAudio != null) ArrayList<AudioClip>().apply {
                add(remixAudio)
            } else ArrayList(),
            metadata = Draft.Metadata()
        )
    }

    /**
     * Each Media gets its own async on the default dispatcher. awaitAll keeps the input order, and
     * an exception thrown outside the inner try, such as from the URL constructor, is rethrown
     * here instead of dropping just that clip.
     */
    private suspend fun processClips(musicExists: Boolean, dtoList: List<Media>): List<Clip> =
        withContext(dispatcher.default()) {
            dtoList.map { dto ->
                async {
                    val clip = mediaToClip(dto)
                    val clipCheckResult: Clip? = when (clip.media.source) {
                        Media.Source.API, Media.Source.SOCIAL_FACEBOOK, Media.Source.SOCIAL_INSTAGRAM -> {
                            // Download file first
                            val url = clip.media.dataUrl
                            // Prefixing the clip id keeps clips that share a last path segment
                            // apart, so id "7" with ".../video.mp4" becomes "7_video.mp4".
                            val fileName = "${clip.id}_${URL(url).path.substringAfterLast("/")}"
                            val file = fileManager.resolveFile(
                                fileManager.getManagedCacheDir(),
                                fileName
                            )
                            val req = DownloadRequest()
                            req.source = url
                            req.destination = file.path
                            val processedClip = try {
                                downloader.executeCoroutine(req)
                                // Update standard url
                                clip.localUrl.localStandardUrl = file.path
                                clip.copy(
                                    localUrl = clip.localUrl.copy(
                                        localStandardUrl = file.path
                                    )
                                )
                            } catch (e: Throwable) {
                                null
                            }
                            // Process type
                            when {
                                // A failed download yields null, so this clip is filtered out.
                                processedClip == null -> null
                                processedClip.media.type == MediaType.IMAGE -> sanitizeImage(processedClip)
                                else -> sanitizeVideo(processedClip)
                            }
                        }
                        else -> clip
                    }
                    // Every surviving clip is muted when the remix has its music, so the music plays.
                    clipCheckResult?.copy(muted = musicExists)
                }
            }.awaitAll().filterNotNull()
        }
}
