/*
 * Turns a music id into an AudioClip that points to a local audio file and carries a generated
 * waveform and a duration. processMusic runs on the IO dispatcher. It loads the entry, maps it to
 * media and picks the full URL over the preview URL. It then either uses an existing local file or
 * downloads an http or https source into the managed cache. processMusicFile then switches to the
 * computation dispatcher, generates the waveform and returns a copy of the clip with the local
 * path, waveform and durations filled in. Any failed step yields null.
 */
package com.ixdenex.android.app.data.interactors.project

import android.webkit.URLUtil
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.api.retrofit.features.project.download.executeCoroutine
import com.ixdenex.android.app.data.usecase.media.GetLocalMusicList
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MediaMapper
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.usecase.media.music.MusicEntryLoader
import app.storage.AbstractFileManager
import waveform.MusicWaveformGenerator
import dispatchers.DispatcherProvider
import java.io.File
import kotlinx.coroutines.withContext
import javax.inject.Inject

class PrepareMusic @Inject constructor(
    private val downloader: Downloader2,
    private val getSongDetails: MusicEntryLoader,
    private val musicWaveformGenerator: MusicWaveformGenerator,
    private val fileManager: AbstractFileManager,
    private val dispatcher: DispatcherProvider,
    private val musicToMediaMapper: MediaMapper
) {
    suspend fun processMusic(musicId: String?): AudioClip? = withContext(dispatcher.io()) {
        musicId ?: return@withContext null
        val musicEntryDetails = getSongDetails.fetchEntry(musicId) ?: return@withContext null
        val audioClip = AudioClip(music = musicToMediaMapper.toMedia(musicEntryDetails), 0)
        // The full media URL is preferred; the preview URL is used only when the full one is null.
        val audioPath = audioClip.music.fullMediaUrl ?: audioClip.music.previewUrl
        // The extension is the text after the last '.', or empty when there is no dot; for example
        // "track.ogg" gives "ogg", which is rejected if it is in ignoredExtensions.
        if (audioPath === null || GetLocalMusicList.ignoredExtensions
                .contains(audioPath.substringAfterLast('.', ""))
        )
            return@withContext null

        // The path is checked as a file first, so an existing local file skips the download
        // entirely.
        val file = fileManager.resolveFile(null, audioPath)

        if (file.exists()) {
            return@withContext processMusicFile(audioClip, audioPath)
        } else {
            // A path that is not on disk and is not an http or https URL yields null.
            return@withContext if (URLUtil.isHttpsUrl(audioPath) || URLUtil.isHttpUrl(audioPath)) {
                // Maps response MIME types to file extensions for the download request; for
                // example "audio/x-wav" maps to "wav".
                val mimeToMp4Map: MutableMap<String, String> = HashMap()
                mimeToMp4Map["audio/x-m4a"] = "m4a"
                mimeToMp4Map["audio/m4a"] = "m4a"
                mimeToMp4Map["audio/mp4"] = "mp4"
                mimeToMp4Map["audio/mpeg"] = "mp3"
                mimeToMp4Map["audio/mp3"] = "mp3"
                mimeToMp4Map["audio/wav"] = "wav"
                mimeToMp4Map["audio/x-wav"] = "wav"

                // The download target is in the managed cache and named by music id, for example
                // id "abc" gives "abc.temp_track_ext".
                val audioOut = fileManager.resolveFile(
                    fileManager.getManagedCacheDir(),
                    audioClip.music.id + ".temp_track_ext"
                )

                val audioDownloadRequest = DownloadRequest()
                audioDownloadRequest.source = audioPath
                audioDownloadRequest.destination = audioOut.absolutePath
                audioDownloadRequest.mimeToExtMap = mimeToMp4Map
                audioDownloadRequest.maskExtension = "temp_track_ext"
                audioDownloadRequest.defaultExt = "m4a"

                val results = downloader.executeCoroutine(audioDownloadRequest)

                // first() throws NoSuchElementException if the downloader returns an empty list;
                // the path it returns is validated again in processMusicFile.
                processMusicFile(audioClip, results.first())
            } else {
                null
            }
        }
    }

    private suspend fun processMusicFile(
        audioClip: AudioClip,
        localFilePath: String?
    ): AudioClip? = withContext(dispatcher.computation()) {
        // A null, empty or nonexistent path returns null before waveform generation is attempted.
        if (localFilePath.isNullOrEmpty() || !File(localFilePath).exists()) return@withContext null
        val waveformGeneratorResult =
            musicWaveformGenerator.generateWaveform(localFilePath) ?: return@withContext null
        // The generator returns a pair: the waveform first and a duration second, which toMillis()
        // converts to milliseconds.
        val result = waveformGeneratorResult.first
        val validDuration = waveformGeneratorResult.second.toMillis()
        // Only localStandardUrl is replaced; the clip's duration and the media's duration both get
        // the same millisecond value.
        val dataPath = audioClip.localDataUrl.copy(localStandardUrl = localFilePath)
        val media = audioClip.music.copy(duration = waveformGeneratorResult.second.toMillis())
        return@withContext audioClip.copy(
            music = media,
            localDataUrl = dataPath,
            waveform = result,
            duration = validDuration
        )
    }
}
