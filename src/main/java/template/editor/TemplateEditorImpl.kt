/*
 * Edits a template by driving a template player and a single-media player, and exposes the results
 * as state flows. Inserting or splitting a clip goes to the player first, then updates the clip
 * model whose clip list backs clipsFlow, and then selects the new clip. Selecting a clip publishes
 * it, derives its volume state from the saved volumes for each material, and seeks the player into
 * that clip. Selection, saving and restoring all share the volume map and the volume flow.
 */
package template.editor

import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.template.domain.data.TemplateClip
import com.ixdenex.android.template.domain.sdk.TemplatePlayer
import dispatchers.DispatcherProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import mediaplayer.TemplateSingleMediaPlayer
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

/**
 * TemplateEditor
 *
 * TemplateEditor
 *   - TemplatePlayer functions
 *   - Object return flowable instead of using callback
 */
@ActivityRetainedScoped
class TemplateEditorImpl @Inject constructor(
    private val templatePlayer: TemplatePlayer,
    private val templateSingleMediaPlayer: TemplateSingleMediaPlayer,
    private val templateModelAdapter: template.editing.TemplateEditor,
    private val dispatcher: DispatcherProvider,
) : TemplateEditor {

    private val selectedClipState = MutableStateFlow<TemplateClip?>(null)

    override val clipsFlow: StateFlow<List<TemplateClip>> = templateModelAdapter.clips

    override val selectedClipFlow: StateFlow<TemplateClip?> = selectedClipState.asStateFlow()

    private val mediaTypeFlow = templateSingleMediaPlayer.playbackState

    /**
     * Holds the volumes stored by saveVolume, keyed by material id; selectClip and restoreVolume
     * read from this map.
     */
    private val volumeStates = mutableMapOf<String, VolumeState>()

    private val volumeStateState = MutableStateFlow<VolumeState?>(null)
    override val volumeStateFlow: StateFlow<VolumeState?>
        get() = volumeStateState

    override fun setVolumeState(volumeState: VolumeState) {
        templatePlayer.setVolume(volumeState.materialId, volumeState.volume)
        volumeStateState.value = volumeState
    }

    /**
     * The clip is added to the player before the model is updated, so the selection that follows
     * points at a clip the player already holds.
     */
    override fun insertClip(templateClip: TemplateClip) {
        templatePlayer.addClip(templateClip)
        templateModelAdapter.updateClip(templateClip)
        selectClip(templateClip)
    }

    override fun splitClip(templateClip: TemplateClip) {
        // When the clone is null, nothing is split, and the model and the selection stay as they
        // were.
        val clip = templatePlayer.cloneClip(templateClip) ?: return
        templateModelAdapter.updateClip(clip)
        selectClip(clip)
    }

    override fun applyClipTransform(x: Float, y: Float, size: Float, templateClip: TemplateClip) {
        // Forwards to the single-media player with size first, then x and y.
        templateSingleMediaPlayer.transform(size, x, y)
    }

    override fun restoreVolume() {
        // Reapplies the saved volume for the current material, or sets the volume to 0 when none
        // was saved. When there is no current volume state, nothing happens.
        volumeStateFlow.value?.let { volumeState ->
            volumeStates[volumeState.materialId]?.let {
                setVolumeState(it)
            } ?: setVolumeState(
                volumeState.copy(volume = 0f)
            )
        }
    }

    override fun saveVolume() {
        volumeStateFlow.value?.let { volumeState ->
            volumeStates[volumeState.materialId] = volumeState
        }
    }

    override fun setSelectedClip(clip: TemplateClip?) {
        selectedClipState.value = clip
    }

    override fun selectClip(clip: TemplateClip?) {
        setSelectedClip(clip)

        // A saved volume for the fragment id takes precedence. Otherwise the volume starts at 0
        // and is disabled for any clip that is not a video. A null clip publishes a null volume
        // state.
        val volumeState = clip?.let { templateClip ->
            val isVideo = when (templateClip.mediaType) {
                MediaType.VIDEO -> true
                else -> false
            }
            volumeStates[clip.fragment.id]
                ?: VolumeState(clip.fragment.id, 0f, !isVideo)
        }
        volumeStateState.value = volumeState
        // Seeks with false as the second argument. A clip whose startTime is zero is seeked to
        // that start. Any other clip is seeked 20% into its fragment: a 5000 ms fragment that
        // starts at 2 s is seeked to 3 s.
        clip?.let { templateClip ->
            if (templateClip.startTime.isZero) {
                templateClip.startTime
            } else {
                templateClip.startTime.plusMillis((templateClip.fragment.duration.toMillis() * 0.2).toLong())
            }.let {
                templatePlayer.seekTo(it, false)
            }
        }
    }
}
