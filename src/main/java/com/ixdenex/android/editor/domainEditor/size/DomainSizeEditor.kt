/*
 * Applies aspect-ratio changes to a video draft and can restore the state saved before them.
 * SyncAction snapshots the current ratio, copies of the clips, and the last text and sticker into
 * four ContentSlot holders. Change sets a new ratio, resets every clip's pan and scale, and either
 * resets or restores object positions by checking the saved ratio. ReapplyAction writes the
 * snapshot back. Each ratio or clip update goes first to the VE-side editor and then to
 * DraftAdapter, so Change and Reapply rely on an earlier SyncAction having filled the holders.
 */
package com.ixdenex.android.editor.domainEditor.size

import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.StickerInfo
import com.ixdenex.android.domain.entity.editor.TextInfo2
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.editor.domainEditor.ContentSlot
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.domainEditor.sticker.EditSticker
import com.ixdenex.android.editor.domainEditor.text.TextEditor
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.editor.ve.editor.aspectRatio.VEAspectRatioEditor
import com.ixdenex.android.editor.ve.editor.clip.ClipEditor
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class DomainSizeEditor @Inject constructor(
    private val draftAdapter: DraftAdapter,
    private val previewDimensionProvider: PreviewDimensionProvider,
    private val aspectRatioEditor: VEAspectRatioEditor,
    private val clipsEditor: ClipEditor,
    private val domainTextEditor: TextEditor,
    private val stickerEditor: EditSticker,
    private val dispatcher: DispatcherProvider
) : SizeEditor {

    /**
     * This is the draft's own flow, so it already reflects any updateAspectRatio call without
     * extra bookkeeping here.
     */
    override val aspectRatio: StateFlow<Media.AspectRatio> = draftAdapter.aspectRatio

    private val aspectRatioHolder = ContentSlot<Media.AspectRatio>()
    private val clipsHolder = ContentSlot<List<Clip>>()
    private val textHolder = ContentSlot<TextInfo2>()
    private val stickerHolder = ContentSlot<StickerInfo>()

    override suspend fun trigger(action: SizeAction) {
        // Every action, including the suspending editor calls, runs on the IO dispatcher.
        withContext(dispatcher.io()) {
            when (action) {
                is SizeAction.SyncAction -> {
                    // Sync the aspect ratio, clips and objects positions
                    aspectRatioHolder.put(draftAdapter.aspectRatio.value)
                    // Copies, as Change resets the pan and scale of the live clips in place
                    clipsHolder.put(draftAdapter.getClipsFlow().value.map { it.clone() })
                    // Only the last text and the last sticker are saved; lastOrNull stores null
                    // when the list is empty.
                    textHolder.put(draftAdapter.getTextsFlow().value.lastOrNull())
                    stickerHolder.put(draftAdapter.getStickersFlow().value.lastOrNull())
                }

                is SizeAction.Change -> {
                    // Set the aspect ratio and reset the clips' pan and scale
                    previewDimensionProvider.setAspectRatio(action.aspectRatio)
                    updateAspectRatio(action.aspectRatio)
                    // Immediately apply reset to the image and VE timeline
                    draftAdapter.getClipsFlow().value.map {
                        it.scaleValue = 1f
                        it.scaleMatrix = floatArrayOf()
                        it.scaleRect = null
                        it
                    }.let { list ->
                        updateClips(list)

                        // Sync or reset the objects position
                        if (action.aspectRatio != aspectRatioHolder.peek()) {
                            domainTextEditor.resetPosition()
                            stickerEditor.resetPosition()
                        } else {
                            textHolder.peek()?.let { domainTextEditor.move(it) }
                            stickerHolder.peek()?.let { stickerEditor.syncPosition(it) }
                        }
                    }
                }

                is SizeAction.ReapplyAction -> {
                    aspectRatioHolder.take()?.let { ratio ->
                        previewDimensionProvider.setAspectRatio(ratio)
                        updateAspectRatio(ratio)
                    }

                    clipsHolder.take()?.let { clips ->
                        if (clips.isNotEmpty()) {
                            updateClips(clips)
                        }
                    }
                    textHolder.take()?.also { domainTextEditor.move(it) }
                    stickerHolder.take()?.also { stickerEditor.syncPosition(it) }
                }
            }
        }

    }

    private suspend fun updateAspectRatio(aspectRatio: Media.AspectRatio) {
        aspectRatioEditor.changeAspectRatio(aspectRatio)
        draftAdapter.setAspectRatio(aspectRatio)
    }

    /**
     * The timeline is updated first and then the draft, the same order used for the aspect ratio.
     */
    private suspend fun updateClips(clips: List<Clip>) {
        clipsEditor.replaceClips(clips)
        draftAdapter.updateClips(clips)
    }
}
