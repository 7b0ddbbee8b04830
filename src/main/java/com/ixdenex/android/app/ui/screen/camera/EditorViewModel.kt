package com.ixdenex.android.app.ui.screen.camera

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.store.LocalDataSource
import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.data.editor.WatermarkGenerator
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.editor.api.editor.FullScreenEditor
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import storage.FileManager

@HiltViewModel
class EditorViewModel @Inject constructor(
    asvFullScreenEditor: FullScreenEditor,
    watermarkGenerator: WatermarkGenerator,
    fileManager: FileManager,
    cacheRepo: LocalDataSource
) : AbstractASVViewModel(
    asvFullScreenEditor,
    watermarkGenerator,
    fileManager,
    cacheRepo
) {
    private val editor = asvFullScreenEditor
    val savedPath = MediatorLiveData<String?>()
    val errorEvent = MediatorLiveData<Throwable?>()
    val selectedClip = MutableLiveData<Clip?>()
    /** True once the editor has applied a clip (the clip screen closes then). */
    val editorReady = MutableLiveData<Boolean>()
    /**
     * Starts at -1 until an index is recorded.
     */
    var clipIndex: Int = -1

    /**
     * A new lambda is built on every read, and its first argument is ignored. A null list leaves
     * the selection unchanged, and an out-of-range index clears it.
     */
    override val onClipPositionChanged: (Int, Int) -> Unit
        get() = { _: Int, selectedIndex: Int ->
            clips.value?.let {
                if (it.isNotEmpty() && it.size > selectedIndex) {
                    selectClipAt(selectedIndex)
                    selectedClip.value = it[selectedIndex]
                } else {
                    selectedClip.value = null
                }
            }
        }

    /**
     * For example, removing index 3 selects 2, while removing index 0 keeps 0. An empty list
     * clears the selection.
     */
    override val onClipRemoved: (Int, List<Clip>) -> Unit
        get() = { clipRemoved: Int, clips: List<Clip> ->
            // Select the clip before the removed one, if there is one.
            val selectedClipIndex = if (clipRemoved - 1 >= 0) clipRemoved - 1 else clipRemoved

            if (clips.isNotEmpty() && clips.size > selectedClipIndex) {
                selectClipAt(selectedClipIndex)
                selectedClip.value = clips[selectedClipIndex]
            } else {
                selectedClip.value = null
            }
        }

    init {
        // The editor's export callbacks reach the base's LiveData: the saved file and the failure.
        savedPath.addSource(exportResultState) { result ->
            result?.let { savedPath.value = it.filePath }
        }
        errorEvent.addSource(exportError) { errorEvent.value = it }
    }

    fun isEditorAvailable(): Boolean {
        return editor.isPlaying
    }

    fun applyClipToEditor(clip: Clip, context: Context) {
        applyClip(clip, context)
    }

    /** Records [index] as the selected clip's position; -1 clears it. */
    fun selectClipAt(index: Int) {
        clipIndex = index
        selectedClipIndex = index
    }

    /** The trim (start time and assigned duration) of [clip] goes into the draft. */
    fun updateClipRange(clip: Clip) = editClips {
        DebugAnalytics.trackTrimClip(clip)
        editor.updateClip(clip)
        selectedClip.postValue(clip)
    }

    fun updateClipMuted(clip: Clip, muted: Boolean) = editClips {
        DebugAnalytics.trackMuteClip(clip, muted)
        editor.muteClip(clip, muted)
    }

    fun updateClipScale(clip: Clip) = editClips { editor.updateClipScale(clip) }

    fun deleteClip(clip: Clip) = editClips {
        DebugAnalytics.trackRemoveClip(clip)
        editor.removeClip(clip)
    }

    fun duplicateClip(clip: Clip) = editClips {
        DebugAnalytics.trackDuplicateClip(clip)
        editor.duplicateClip(clip)
    }

    /** The clip's trim goes back to its defaults; the reset clip becomes the selection. */
    fun resetClip(clip: Clip) = editClips {
        DebugAnalytics.trackResetClip(clip)
        editor.resetClipTiming(clip).firstOrNull { it.id == clip.id }?.let { selectedClip.postValue(it.clone()) }
    }

    /** The clip's trim, mute and framing go into the draft; [editorReady] then tells the screen. */
    fun applyClip(clip: Clip, context: Context) = editClips {
        editor.updateClip(clip)
        editorReady.postValue(true)
    }

    /** How much more of the draft's duration the clips can take, in milliseconds. */
    fun getRemainingDuration(): Long = availableDuration()

    private fun editClips(block: suspend () -> Unit): Job =
        viewModelScope.launch(Dispatchers.Main) {
            try {
                block()
            } catch (error: Exception) {
                errorEvent.value = error
            }
        }

    /**
     * The pause runs on Dispatchers.Default. The returned Job lets callers wait for it or cancel
     * it.
     */
    fun undoChanges(): Job =
        viewModelScope
            .launch(Dispatchers.Default) {
                editor.pauseEditorPreview()
            }

    fun finishEditing() {
        editor.release()
    }

    fun seekTo(position: Int) {
        clips.value?.getOrNull(position)?.let {
            selectClipAt(position)
            selectedClip.value = it
        }
    }

    /** A selected clip and a cleared one are both tracked. */
    override fun onMusicSelected(clip: AudioClip?) {
        super.onMusicSelected(clip)
        if (clip != null) {
            DebugAnalytics
                .trackAudioClip(clip)
        } else {
            DebugAnalytics
                .trackDeleteMusic()
        }
    }
}
