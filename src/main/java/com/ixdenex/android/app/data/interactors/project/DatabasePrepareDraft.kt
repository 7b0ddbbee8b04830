/*
 * Prepares an editor draft for saving by making sure its music, clip and sticker files are
 * available locally, then hands an updated copy of the draft to the caller's listener. saveDraft
 * stores the draft and listener and marks as done each check that has nothing to do.
 * nextVerificationStep then runs the remaining checks in a fixed order: music, clips, sticker,
 * image sanitizing, and finally prepareProjectData2. Checks that wait on a download or a coroutine
 * resume the chain from their completion handlers by setting their flag and calling
 * nextVerificationStep again, so the flags and the stored draft are the state shared across steps.
 * Errors that cannot be skipped report a code through the listener and clear running, which lets a
 * later saveDraft call start.
 */
package com.ixdenex.android.app.data.interactors.project

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.app.data.media.image.ImageSanitizer
import com.ixdenex.android.app.data.media.image.ImageSanitizerResults
import com.ixdenex.android.app.data.usecase.media.GetLocalMusicList
import com.ixdenex.android.app.data.util.getRealDisplaySize
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.StickerInfoDraftModel
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.MusicFeatureException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.ServerProblemException
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.editor.data.DraftRepository
import app.storage.AbstractFileManager
import waveform.MusicWaveformGenerator
import java.io.File

/**
 * Holds the state of one save at a time; the private fields below persist across the asynchronous
 * steps of that save and are overwritten by the next saveDraft call.
 */
class DatabasePrepareDraft(
    mFileMan: AbstractFileManager,
    mDownloader: Downloader2,
    mImageSanitizer: ImageSanitizer,
    private val context: Context,
    private val dimensionProvider: PreviewDimensionProvider,
    private val musicWaveformGenerator: MusicWaveformGenerator
) : DraftRepository {
    companion object {}

    private val fileMan = mFileMan
    private val downloader = mDownloader
    private val imageSanitizer = mImageSanitizer
    /**
     * Draft and listener of the save in progress; every step reads them from here rather than
     * taking them as arguments.
     */
    private var draft: Draft? = null
    private var callback: DraftRepository.DraftSaveListener? = null
    /**
     * True from saveDraft until the draft is delivered or an error is reported; while set, further
     * saveDraft calls are ignored.
     */
    private var running = false
    /**
     * Completion flags read by nextVerificationStep; a step sets its flag before resuming the
     * chain so the same step is not entered again.
     */
    private var musicVerified = false
    private var clipsVerified = false
    private var stickerVerified = false

    /**
     * Starts the preview as a square whose side is the device's real display width; saveDraft
     * later replaces only the aspect ratio with the draft's own.
     */
    init {
        val deviceWidth = context.getRealDisplaySize().width
        dimensionProvider.setPreviewDimension(
            Dimension(deviceWidth, deviceWidth),
            Media.AspectRatio.SQUARE
        )
    }

    override fun saveDraft(draft: Draft, callback: DraftRepository.DraftSaveListener) {
        // A second save requested while one is running is dropped without calling either listener.
        if (running) return

        running = true
        dimensionProvider.setAspectRatio(draft.aspectRatio)
        callback.onStart()
        this.draft = draft
        this.callback = callback
        // Checks with nothing to verify start as done, so a draft with no music, no clips and no
        // sticker goes straight to image sanitizing.
        musicVerified = draft.selectedMusic == null
        clipsVerified = draft.clips(false).isEmpty()
        stickerVerified = draft.sticker == null

        nextVerificationStep()
    }

    /**
     * Exactly one step runs per call, and music is always finished before clips, and clips before
     * the sticker.
     */
    private fun nextVerificationStep() {
        if (!musicVerified) {
            verifyMusic()
        } else if (!clipsVerified) {
            verifyClips()
        } else if (!stickerVerified) {
            verifySticker2()
        } else {
            // Sanitizing is never skipped here; the draft is assembled only after every image clip
            // has a sanitized path or has fallen back to its source.
            sanitizeImagesAsync(false, object : DoneCallback {
                override fun onComplete() {
                    prepareProjectData2()
                }
            })
        }
    }

    private fun verifyMusic() {
        Logger.debug("verifyMusic")
        val music = draft?.selectedMusic
        if (music == null) {
            musicVerified = true
            nextVerificationStep()
            return
        }

        // Holds the full media URL, or the preview URL when the full one is null; it may also be a
        // local path already on disk.
        val musicFileExtension = music.music.fullMediaUrl ?: music.music.previewUrl
        // With no usable location, or an extension the local music list ignores, the music is
        // dropped from the draft instead of failing the save.
        if (musicFileExtension == null ||
            GetLocalMusicList.ignoredExtensions.contains(musicFileExtension.substringAfterLast('.', ""))
        ) {
            musicVerified = true
            draft?.music?.clear()
            nextVerificationStep()
            return
        }

        // A location that already resolves to an existing file is used directly as the local
        // preview, with no download.
        if (fileMan.resolveFile(null, musicFileExtension).exists()) {
            music.localDataUrl.localPreviewUrl = musicFileExtension
            processMusicSoundFile()
            return
        }

        // A location that is neither a local file nor an HTTP(S) URL cannot be fetched, so the
        // music is dropped.
        if (!musicFileExtension.startsWith("http")) {
            musicVerified = true
            draft?.music?.clear()
            nextVerificationStep()
            return
        }

        // First download for this track: the target is the volatile cache, named by music id plus
        // the temp_track_ext suffix that downloadMusic later tells the downloader to mask.
        if (TextUtils.isEmpty(music.localDataUrl.localPreviewUrl)) {
            val file =
                fileMan.resolveFile(
                    fileMan.volatileCacheDir,
                    music.music.id + ".temp_track_ext"
                )
            music.localDataUrl.localPreviewUrl = file.path
            downloadMusic(music)
            return
        }

        // A local path left by an earlier attempt is reused if its file still exists; otherwise
        // the download is repeated into the same path.
        if (fileMan.resolveFile(null, music.localDataUrl.localPreviewUrl).exists()) {
            processMusicSoundFile()
        } else {
            downloadMusic(music)
        }
    }

    private fun verifyClips() {
        Logger.debug("verifyClips")
        val clips = draft?.clips(false)
        if (clips == null) {
            clipsVerified = true
            nextVerificationStep()
            return
        }

        // Only portrait drafts keep each clip's scale and offset settings; every other aspect
        // ratio resets them to identity values.
        val isNotPortraitVideo = draft?.aspectRatio != Media.AspectRatio.PORTRAIT
        var count = 0
        for (clip in clips) {
            if (isNotPortraitVideo) {
                clip.scaleMatrix = floatArrayOf()
                clip.scaleRect = null
                clip.scaleValue = 1f
                clip.redundantXSpace = 0f
                clip.redundantYSpace = 0f
            }

            when (clip.media.source) {
                Media.Source.API,
                Media.Source.SOCIAL_FACEBOOK,
                Media.Source.SOCIAL_INSTAGRAM -> {
                    val dataUrl = clip.media.dataUrl
                    val id = clip.id
                    val ext = dataUrl.substring(dataUrl.lastIndexOf("/") + 1)
                    var filename = id + "_" + ext
                    if (filename.contains("?")) {
                        filename = filename.substring(0, filename.lastIndexOf("?"))
                    }

                    val file = fileMan.resolveFile(fileMan.managedCacheDir, filename)
                    // The local path is set even when the file does not exist yet, so later steps
                    // look for the clip at this cache location.
                    clip.localUrl.localStandardUrl = file.path
                    Logger.debug("verifyClips->clip=${file.path}->exists=${file.exists()}")
                    if (!file.exists()) {
                        val request = DownloadRequest()
                        request.source = clip.media.dataUrl
                        request.destination = file.path
                        // Only missing files whose request the downloader reports as queued are
                        // counted.
                        if (downloader.isQueued(request)) {
                            count++
                        }
                    }
                }
                else -> {}
            }
        }

        Logger.debug("verifyClips->count=$count")
        // With no counted clip the clip check finishes at once; otherwise control passes to
        // downloadClips.
        if (count > 0) {
            downloadClips()
        } else {
            clipsVerified = true
            nextVerificationStep()
        }
    }

    private fun verifySticker2() {
        Logger.debug("verifySticker()")
        val stickers = draft?.stickers

        if (stickers.isNullOrEmpty()) {
            stickerVerified = true
            nextVerificationStep()

            return
        }

        // Only the first entry of the stickers list is checked and downloaded.
        val sticker = stickers.first()
        // Check already downloaded in filesystem (local data url)
        if (File(sticker.localCopyFilePath).exists()) {
            stickerVerified = true
            nextVerificationStep()
            return
        }

        // Check already downloaded in filesystem (deterministic name by id)
        val file = fileMan.resolveFile(fileMan.managedCacheDir, sticker.id + ".gif")
        if (file.exists()) {
            stickerVerified = true
            nextVerificationStep()
        } else {
            downloadSticker(sticker, file)
        }
    }

    private fun downloadClips() {
        // The listener built here is passed to the downloader's removeListener; its onError
        // cancels the downloader and ends the run, and its onSuccess marks clips done and resumes
        // the chain.
        downloader.removeListener(object : Downloader2.Listener {
            override fun onError(e: BaseDomainException) {
                val error = e.code
                downloader.cancel()
                callback?.onError(error)
                running = false
            }

            override fun onSuccess(vararg files: File) {
                Logger.debug("verifyClips->download=${files.size}")
                clipsVerified = true
                nextVerificationStep()
            }

            override fun onProgress(file: File, progress: Int, total: Int) {
                Logger.debug("verifyClips->progress=$progress/$total")
            }
        })
    }

    private fun downloadMusic(music: AudioClip) {
        val musicUrl = music.music.fullMediaUrl ?: music.music.previewUrl
        // Same URL choice as verifyMusic; anything that is not HTTP or HTTPS drops the music and
        // continues instead of failing.
        if (!URLUtil.isHttpsUrl(musicUrl) &&
            !URLUtil.isHttpUrl(musicUrl)
        ) {
            draft?.music?.clear()
            musicVerified = true
            nextVerificationStep()
            return
        }

        // Maps the response MIME type to the extension for the saved file; defaultExt supplies m4a
        // for any type not listed here.
        val extensions = HashMap<String, String>()
        extensions["audio/x-m4a"] = "m4a"
        extensions["audio/m4a"] = "m4a"
        extensions["audio/mp4"] = "mp4"
        extensions["audio/mpeg"] = "mp3"
        extensions["audio/mp3"] = "mp3"
        extensions["audio/wav"] = "wav"
        extensions["audio/x-wav"] = "wav"

        val request = DownloadRequest()
        request.source = musicUrl
        request.destination = music.localDataUrl.localPreviewUrl
        request.mimeToExtMap = extensions
        request.maskExtension = "temp_track_ext"
        request.defaultExt = "m4a"

        downloader.enqueue(request, PreviewDownloadListener(music, this))
    }

    /**
     * Receives the music download result and feeds it back into the owning DatabasePrepareDraft,
     * reaching its private callback and running fields through the nested-class reference.
     */
    private class PreviewDownloadListener(
        private val clip: AudioClip,
        private val draft: DatabasePrepareDraft
    ) : Downloader2.Listener {

        override fun onSuccess(vararg files: File) {
            if (files.isNotEmpty()) {
                // The path of the first downloaded file replaces the planned temp path, so later
                // checks and the waveform step read the file actually written.
                clip.localDataUrl.localPreviewUrl = files[0]?.absolutePath
                Logger.debug("Downloaded at ${clip.localDataUrl.localPreviewUrl}")
            }

            draft.processMusicSoundFile()
        }

        override fun onError(e: BaseDomainException) {
            Logger.debug("Download Request Status: ${e.code}")

            val errorCode = e.code

            // Network codes pass through unchanged so the caller can show a connection problem; an
            // expired session becomes an expired music URL, and every other code becomes a preview
            // download failure.
            val mappedCode = when (errorCode) {
                NoConnectionException.code,
                ConnectionTimeoutException.code -> errorCode
                SessionExpireException.code -> MusicFeatureException.MusicUrlExpiredException.code
                else -> MusicFeatureException.DownloadPreviewException.code
            }
            draft.callback?.onError(mappedCode)
            draft.running = false
            return
        }

        override fun onProgress(file: File, progress: Int, total: Int) {
        }
    }

    private fun processMusicSoundFile() {
        // Waveform generation runs on Dispatchers.Default, so the rest of the chain continues on
        // that background thread, and onDraftSaved can be called from it when no image needs
        // sanitizing.
        CoroutineScope(Dispatchers.Default).launch {
            val music = draft?.selectedMusic
            if (music == null) {
                musicVerified = true
                nextVerificationStep()
                return@launch
            }

            val filePath = music.localDataUrl.localPreviewUrl
            // An empty path or missing file drops the music rather than failing the save.
            if (filePath.isNullOrEmpty() || !File(filePath).exists()) {
                Logger.debug("No Local File Path")
                draft?.music?.clear()
                musicVerified = true
                nextVerificationStep()
                return@launch
            }

            // The result pairs the waveform with the track's duration.
            val waveformGeneratorResult = musicWaveformGenerator.generateWaveform(filePath)

            if (waveformGeneratorResult != null) {
                val (result, duration) = waveformGeneratorResult
                val durationMs = duration.toMillis()
                // The waveform's duration is written in milliseconds to both the clip and its
                // music entry, so resolveMusicDuration later finds a nonzero value and skips its
                // metadata read.
                val clip = music.copy(
                    waveform = result,
                    music = music.music.copy(
                        duration = durationMs
                    ),
                    duration = duration.toMillis()
                )
                // Replaces the first entry of the draft's music list with the updated copy; a null
                // waveform result removes the music instead.
                draft?.music?.set(0, clip)
            } else {
                draft?.music?.clear()
            }

            musicVerified = true
            nextVerificationStep()
        }
    }

    private fun prepareProjectData2() {
        Logger.debug("prepareProjectData()")
        val draft = draft

        if (draft == null) {
            callback?.onError(ResponseMissingException.code)
            running = false
        } else {
            // One MediaMetadataRetriever is shared by clip and music processing and released after
            // both have used it.
            val mmr = MediaMetadataRetriever()
            val clips = processClips(
                draft.clips(false),
                mmr,
                !draft.music.isNullOrEmpty()
            )
            val music = draft.selectedMusic?.let { resolveMusicDuration(it, mmr) }
            // Music whose file is missing or unreadable becomes an empty list, so the saved draft
            // then has no music.
            val musicList = if (music == null) ArrayList<AudioClip>() else arrayListOf(music)
            mmr.release()
            val updatedDraft = draft.copy(clips = ArrayList(clips), music = musicList)
            callback?.onDraftSaved(updatedDraft)
            running = false
        }
    }

    private fun resolveMusicDuration(
        audioClip: AudioClip,
        mmr: MediaMetadataRetriever
    ): AudioClip? {
        val filePath = audioClip.localDataUrl.localPreviewUrl
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        if (!fileMan.resolveFile(null, filePath).exists()) {
            return null
        }

        // Only a zero duration triggers a metadata read, e.g. METADATA_KEY_DURATION of 183000
        // yields a 183000 ms copy, while non-digit text or a value of zero or below returns the
        // clip unchanged.
        if (audioClip.music.duration == 0L) {
            try {
                mmr.setDataSource(audioClip.localDataUrl.localPreviewUrl)
                val metaDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?: "0"
                if (!TextUtils.isDigitsOnly(metaDuration) || metaDuration.toLong() <= 0) {
                    return audioClip
                } else {
                    return audioClip.copy(
                        music = audioClip.music.copy(duration = metaDuration.toLong())
                    )
                }
            } catch (e: RuntimeException) {
                return null
            }
        } else {
            return audioClip
        }
    }

    private fun processClips(
        clips: List<Clip>,
        mmr: MediaMetadataRetriever,
        willMuteAllClips: Boolean
    ): List<Clip> {
        val clipsList = clips.toMutableList()
        val removedClips = ArrayList<Clip>()
        // Processing: check if file is available, has valid duration or is muted
        for (clip in clipsList) {
            // A clip is kept only when its sanitized copy or standard file exists and it is not a
            // video with zero duration.
            if (fileMan.resolveFile(
                    null,
                    clip.localSanitizedCopyOrStandardUrl
                ).exists() &&
                !isVideoWithZeroDuration(clip)
            ) {
                // Reused videos have their duration re-read from the file, overwriting the media
                // duration; a value that is not digits, not positive, or fails to load removes the
                // clip and records the mismatch to Crashlytics.
                if (clip.media.type == MediaType.VIDEO && clip.reused) {
                    try {
                        mmr.setDataSource(clip.localSanitizedCopyOrStandardUrl)
                        val metaDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            ?: "0"
                        if (!TextUtils.isDigitsOnly(metaDuration)) {
                            val s = "Duration is wrong at atomic clip with ID(${clip.media.id}). " +
                                    "API says ${clip.media.duration} but metadata is $metaDuration"
                            FirebaseCrashlytics.getInstance().recordException(
                                IllegalStateException(
                                    s
                                )
                            )
                            removedClips.add(clip)
                            continue
                        }
                        val duration = metaDuration.toLong()
                        if (duration <= 0) {
                            val s = "Duration is wrong at atomic clip with ID(${clip.media.id}). " +
                                    "API says ${clip.media.duration} but metadata is $metaDuration"
                            FirebaseCrashlytics.getInstance().recordException(
                                IllegalStateException(
                                    s
                                )
                            )
                            removedClips.add(clip)
                            continue
                        }

                        clip.media.duration = duration
                    } catch (e: RuntimeException) {
                        Logger.log(2, e) { e.message.toString() }
                        val s = "Duration is wrong at atomic clip with ID(${clip.media.id}). " +
                                "API says ${clip.media.duration} but metadata is Invalid"
                        FirebaseCrashlytics.getInstance().recordException(
                            IllegalStateException(
                                s
                            )
                        )
                        removedClips.add(clip)
                    }
                }
            } else {
                removedClips.add(clip)
            }
        }
        // Remove corrupted clips
        for (removedClip in removedClips) {
            // Removal happens after the loop because removing from clipsList while iterating over
            // it would throw ConcurrentModificationException.
            clipsList.remove(removedClip)
        }

        val count = clipsList.size
        // Each kept clip is replaced at the same index by its clone, so order is preserved and the
        // later mute step works on the clones.
        for (index in 0 until count) {
            val clip = clipsList[index]
            clipsList.removeAt(index)
            clipsList.add(index, clip.clone())
        }

        if (willMuteAllClips) {
            for (clip in clipsList) {
                clip.muted = true
            }
        }

        // Returns a read-only snapshot; prepareProjectData2 wraps it in a new ArrayList for the
        // draft copy.
        return clipsList.toList()
    }

    private fun isVideoWithZeroDuration(clip: Clip): Boolean {
        // Image clips never count as zero-duration, whatever their mediaDuration holds.
        return clip.media.type == MediaType.VIDEO && clip.mediaDuration.isZero
    }

    private fun downloadSticker(sticker: StickerInfoDraftModel, file: File) {
        val request = DownloadRequest()
        request.source = sticker.assetUrl
        request.destination = file.path
        downloader.enqueue(
            request,
            object : Downloader2.Listener {
                override fun onSuccess(vararg files: File) {
                    stickerVerified = true
                    nextVerificationStep()
                }

                override fun onProgress(
                    file: File,
                    progress: Int,
                    total: Int
                ) {}

                override fun onError(e: BaseDomainException) {
                    // A server problem drops the sticker and lets the save continue; any other
                    // error code ends the save.
                    when (e.code) {
                        ServerProblemException.code -> {
                            draft?.sticker = null
                            stickerVerified = true
                            nextVerificationStep()
                        }
                        else -> {
                            callback?.onError(e.code)
                            running = false
                        }
                    }
                }
            }
        )
    }

    /**
     * Points image clips at resized copies in the cache directory, creating the missing copies first.
     */
    private fun sanitizeImagesAsync(
        skipSanitize: Boolean,
        callback: DoneCallback
    ) {
        if (skipSanitize) {
            callback.onComplete()
            return
        }

        // Keyed by the standard source path, so image clips that share a source produce a single
        // sanitize task.
        val imageSanitizeTasks = mutableMapOf<String?, String?>()
        val cacheDirectoryPath = fileMan.managedCacheDir.path

        val selectedClips = draft?.clips(false) ?: ArrayList<Clip>()

        for (clip in selectedClips) {
            if (clip.media.type == MediaType.IMAGE) {
                val clipPath = clip.localUrl.localSanitizedUrl
                val standardImagePath = clip.localUrl.localStandardUrl
                // Target size and quality match the values passed to sanitizeAsync below, so the
                // name identifies which rendition the file holds.
                val newSanitizedImagePath = buildSanitizedPath(
                    standardImagePath,
                    cacheDirectoryPath,
                    500,
                    500,
                    95
                )
                // remove current file path if the image names are different
                if (clipPath != null && clipPath != newSanitizedImagePath) {
                    // The old sanitized path is cleared only when its file is actually deleted; a
                    // throw is recorded to Crashlytics and the loop continues.
                    try {
                        val file = fileMan.resolveFile(null, clipPath)
                        val isDeleted = fileMan.deleteFile(file)
                        if (isDeleted) {
                            clip.localUrl.localSanitizedUrl = null
                        }
                    } catch (t: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(t)
                    }
                }
                val newFile = fileMan.resolveFile(null, newSanitizedImagePath)
                if (newFile.exists()) {
                    clip.localUrl.localSanitizedUrl = newSanitizedImagePath
                } else {
                    // A missing sanitized file is queued; until the task finishes the clip keeps
                    // whatever sanitized path it had after the deletion above.
                    imageSanitizeTasks[clip.localUrl.localStandardUrl] =
                        newSanitizedImagePath
                }
            }
        }

        if (imageSanitizeTasks.isEmpty()) {
            callback.onComplete()
        } else {
            val resultMap = mutableMapOf<String, String>()
            // Tasks run one after another inside a single Main-thread coroutine.
            CoroutineScope(Dispatchers.Main).launch {
                imageSanitizeTasks.forEach { (sourcePath, targetPath) ->
                    val result =
                        try {
                            imageSanitizer.sanitizeAsync(
                                sourcePath!!,
                                targetPath!!,
                                500,
                                500,
                                95
                            )
                        } catch (e: Exception) {
                            Logger.error(e.message.toString())
                            ImageSanitizerResults(
                                isSuccess = false,
                                sourcePath = sourcePath!!,
                                targetPath = targetPath!!
                            )
                        }
                    Logger.debug("ImageSanitizer: isSuccess = ${result.isSuccess}")
                    // A failed or throwing sanitize maps the source path to itself, so the clip
                    // then uses the unsized original as its sanitized path.
                    resultMap[result.sourcePath] =
                        if (result.isSuccess) result.targetPath else result.sourcePath
                    // Clips are updated only once every task has a result, and every clip with a
                    // matching standard path gets the same sanitized path.
                    if (resultMap.size == imageSanitizeTasks.size) {
                        for (clip in selectedClips) {
                            val src = clip.localUrl.localStandardUrl
                            if (resultMap.containsKey(src)) {
                                clip.localUrl.localSanitizedUrl = resultMap[src]
                            }
                        }
                        withContext(Dispatchers.Main) {
                            callback.onComplete()
                        }
                    }
                }
            }
        }
    }

    private fun buildSanitizedPath(
        sourcePath: String?,
        cacheDirectoryPath: String,
        targetWidth: Int,
        targetHeight: Int,
        compressQuality: Int
    ): String? {
        // The size and quality are inserted before the last dot, e.g. beach.photo.png becomes
        // beach.photo_w500_h500_c95.png inside the cache directory; a null path or a name without
        // a dot throws inside the try and yields null.
        return try {
            val pictureFile = File(sourcePath!!)
            val pictureUri = Uri.fromFile(pictureFile)
            val lastSegment = pictureUri.lastPathSegment!!
            val lastDotIndex = lastSegment.lastIndexOf(".")
            val pictureName = lastSegment.substring(0, lastDotIndex)
            val pictureExt = lastSegment.substring(lastDotIndex + 1)
            val res = "${pictureName}_w${targetWidth}_h${targetHeight}_c${compressQuality}.${pictureExt}"
            File(cacheDirectoryPath, res).path
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Completion hook that lets sanitizeImagesAsync hand control to prepareProjectData2 once every
     * image clip has a path.
     */
    private interface DoneCallback {
        fun onComplete()
    }
}
