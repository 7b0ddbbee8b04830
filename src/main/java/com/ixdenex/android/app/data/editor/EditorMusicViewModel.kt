/*
 * Keeps the editor's selected audio clip in a state flow shown as LiveData, and plays a window of
 * its music through one lazily made player that repeats all. playFrom works out the window, and a
 * main-thread coroutine checks the clip again before playing it.
 */
package com.ixdenex.android.app.data.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import audio.AudioPlayer
import com.google.android.exoplayer2.Player
import com.ixdenex.android.domain.entity.editor.AudioClip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.math.min

class EditorMusicViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Kept as the Lazy itself so that onCleared can ask whether the player exists.
     */
    private val audioPlayerLazy = lazy { AudioPlayer(application, Player.REPEAT_MODE_ALL) }
    private val audioPlayer by audioPlayerLazy
    private val isPlaying = MutableLiveData<Boolean>()
    private val isBusy = MutableLiveData<Boolean>()
    private var seekPosition: Long? = null
    private val selectedClip = MutableStateFlow<AudioClip?>(null)

    val selectedClipLiveData = selectedClip.asLiveData()

    fun hasSelectedClip() = selectedClipLiveData.value != null

    /**
     * The window starts at the clip's start plus trackPosition and ends offsetMillis later, capped
     * at the duration: start 2000, position 500, offset 3000 and duration 10000 play 2500 to 5500,
     * while offset 9000 ends at 10000.
     */
    fun playFrom(offsetMillis: Long, trackPosition: Int) {
        val clip = selectedClip.value ?: return
        val startTime = clip.startTime + trackPosition

        if (startTime < clip.duration) {
            launchPlayback(startTime, min(startTime + offsetMillis, clip.duration))
        } else {
            stopPlayback()
        }
    }

    fun setSelectedClip(audioClip: AudioClip?) {
        selectedClip.value = audioClip
    }

    /**
     * Returns null when no clip is selected, and the selected clip is left unchanged.
     */
    fun copyWithStartTime(startTime: Long): AudioClip? {
        return selectedClipLiveData.value?.copy(startTime = startTime)?.also {
            seekPosition = startTime
        }
    }

    fun stopPlayback() {
        audioPlayer.stop()
    }

    override fun onCleared() {
        // Frees the player if one was made; none is made only to be freed.
        if (audioPlayerLazy.isInitialized()) audioPlayer.release()
        super.onCleared()
    }

    private fun launchPlayback(startTimeMillis: Long, endTimeMillis: Long) =
        viewModelScope.launch(Dispatchers.Main) {
            // Checked again because the selection may have changed before the coroutine runs.
            if (!hasSelectedClip() || startTimeMillis >= selectedClipLiveData.value!!.duration) {
                stopPlayback()
                return@launch
            }

            audioPlayer.play(selectedClipLiveData.value?.music, startTimeMillis, endTimeMillis)
        }
}
