package com.ixdenex.android.app.ui.screen.camera

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.aliyun.svideosdk.editor.AliyunPasterController
import com.ixdenex.android.app.data.analytics.AuthEventsTracker
import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.data.editor.ExportListener
import com.ixdenex.android.app.data.editor.FullScreenEditor
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditorViewModel(
    app: Application,
    activityLifecycle: Lifecycle,
    asvFullScreenEditor: FullScreenEditor
) : AbstractASVViewModel(
    app,
    activityLifecycle,
    asvFullScreenEditor
) {
    private val editor = asvFullScreenEditor
    val savedPath = MutableLiveData<String>()
    val errorEvent = MutableLiveData<Throwable>()
    val firstFlag = MediatorLiveData<Boolean>()
    val secondFlag = MediatorLiveData<Boolean>()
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
                    selectClipIndex(selectedIndex)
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
                selectClipIndex(selectedClipIndex)
                selectedClip.value = clips[selectedClipIndex]
            } else {
                selectedClip.value = null
            }
        }

    init {
        // The callbacks use setValue, so LiveData requires them to run on the main thread.
        editor.setListener(object : ExportListener {
            override fun onError(exception: Exception) {
                errorEvent.value = exception
            }

            override fun onSuccess(path: String) {
                savedPath.value = path
            }

        });
        // Both sources feed firstFlag, so it holds whichever emitted last, with null turned into
        // false.
        firstFlag.addSource(getFirstFlagSource()) {
            firstFlag.value = it ?: false
        }
        firstFlag.addSource(getSecondFlagSource()) {
            firstFlag.value = it ?: false
        }
    }

    fun isEditorAvailable(): Boolean {
        return editor.isPlaying()
    }

    fun applyClipToEditor(clip: Clip, context: Context) {
        editor.applyClipEffect(
            clip,
            context
        )
    }

    fun attachEditorView(parentView: ViewGroup) {
        editor.attachView(parentView)
    }

    fun initEditor(context: Context, parentView: ViewGroup, ratio: Float) {
        editor.attachPreview(context, parentView, ratio)
    }

    fun createPasterController(fontPath: String): AliyunPasterController {
        return editor
            .getPasterController(fontPath)
    }

    /**
     * The pause runs on Dispatchers.Default. The returned Job lets callers wait for it or cancel
     * it.
     */
    fun undoChanges(): Job =
        viewModelScope
            .launch(Dispatchers.Default) {
                editor.pause()
            }

    fun finishEditing() {
        editor.release()
    }

    fun seekTo(position: Int) {
        editor
            .removeClipAt(position)
    }

    /**
     * The audio-selected flag is set to true even when the clip is cleared.
     */
    override fun onAudioClipSelected(clip: AudioClip?) {
        super.onAudioClipSelected(clip)
        if (clip != null) {
            DebugAnalytics
                .logAudioClip(clip)
        } else {
            AuthEventsTracker
                .trackAudioClipCleared()
        }
        setAudioSelected(true)
    }

    fun setPlaybackRate(playbackRate: Float) {
        editor.setSpeed(playbackRate)
    }
}
