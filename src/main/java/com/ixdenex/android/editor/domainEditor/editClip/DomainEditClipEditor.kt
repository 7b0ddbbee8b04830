/*
 * Applies clip-editing actions to the draft's clip list and mirrors the changes into the clip
 * editor and the playback controller. performAction routes each EditClipAction to a helper. Most
 * helpers read clips.value, edit a mutable copy of the list, write it back through
 * draftAdapter.updateClips, and then pass offsets from computeClipOffsets to clipEditor. A trim
 * session is kept in startClipState and endClipState: the ToggleMute branch fills both, Trimming
 * updates the end clip and clipTimeState, and SaveTrim or CancelTrim clear them again.
 * selectedIndexState holds the selection that the helpers act on, and -1 means none.
 */
package com.ixdenex.android.editor.domainEditor.editClip

import clipops.ClipTransform
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.ClipMatcher
import com.ixdenex.android.domain.entity.editor.Coordinate
import com.ixdenex.android.domain.entity.editor.Point
import com.ixdenex.android.domain.entity.editor.PositionInfo
import com.ixdenex.android.editor.domainEditor.ClipLimitChecker
import com.ixdenex.android.editor.domainEditor.ContentSlot
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.domainEditor.FlagHolder
import com.ixdenex.android.editor.domainEditor.editClip.ClipEditor as EditClipEditor
import com.ixdenex.android.editor.domainEditor.duration.DurationEditor
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.editor.ve.editor.clip.ClipEditor
import com.ixdenex.android.editor.ve.editor.clip.computeClipOffsets
import com.ixdenex.android.editor.ve.editor.clip.getDurationBefore
import com.ixdenex.android.editor.ve.editor.clip.ClipTimelineMapper
import java.time.Duration
import java.util.Collections
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext
import media.AudioInfoLoader
import editor.playback.PlaybackController
import transform.ScaleFactor
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

/**
 * Hilt keeps one instance per activity-retained component, so the state flows below live across
 * configuration changes of the activity.
 */
@ActivityRetainedScoped
class DomainEditClipEditor @Inject constructor(
    private val draftAdapter: DraftAdapter,
    private val clipEditor: ClipEditor,
    private val videoPlayer: PlaybackController,
    private val durationEditor: DurationEditor,
    private val dimensionProvider: PreviewDimensionProvider,
    private val clipMapper: ClipTimelineMapper,
) : EditClipEditor {
    /**
     * Undo, ResetTrim and SaveTrim set this flag before their work and clear it afterwards. While
     * it is set, those branches do nothing.
     */
    private val actionLock = FlagHolder()
    /**
     * No local copy of the list is kept, so every read of clips.value goes straight to the draft
     * adapter's flow.
     */
    private val clipsState = draftAdapter
        .getClipsFlow()

    /**
     * Holds the selected clip as it was when the trim session began, and is null outside a
     * session.
     */
    private val startClipState = MutableStateFlow<Clip?>(null)
    /**
     * Holds the working copy of the clip during a trim session. Trimming replaces it, and SaveTrim
     * compares it against the start clip.
     */
    private val endClipState = MutableStateFlow<Clip?>(null)
    /**
     * True only while both clips are set and ClipMatcher reports that the working copy differs in
     * trim. It is exposed through observePlaying.
     */
    private val canResetTrim = combine(startClipState, endClipState) { start, end ->
        start != null && end != null && ClipMatcher.isTrimmed(start, end)
    }
    /**
     * Playback position in milliseconds, captured when a trim session starts.
     */
    private val positionState = MutableStateFlow(0L)
    private val position = positionState
    /**
     * Set to Invalid outside a trim session and updated on every Trimming step.
     */
    private val clipTimeState = MutableStateFlow<ClipMatcher.ClipTime>(ClipMatcher.ClipTime.Invalid)
    private val clipTime = clipTimeState
    /**
     * -1 means nothing is selected. updateSelectedIndex then skips its action, and getOrNull
     * lookups return null.
     */
    private val selectedIndexState = MutableStateFlow(-1)
    override val selectedIndex: StateFlow<Int> = selectedIndexState.asStateFlow()

    override val clips: StateFlow<List<Clip>> = clipsState
    /**
     * The result comes from the clip count, not from the player: it is true when the draft holds
     * two or more clips.
     */
    override fun isPlaying(): Boolean =
        draftAdapter.getClipsFlow().value.size > 1

    /**
     * Evaluates ClipLimitChecker's isWithinClipLimit extension against the current clip list.
     */
    override fun isTrimming(): Boolean =
        with(ClipLimitChecker) { draftAdapter.getClipsFlow().value.isWithinClipLimit() }

    override fun observePlaying(): Flow<Boolean> = canResetTrim


    /**
     * Returns null for an index outside the list. Otherwise the clip's pivot fractions are scaled
     * to preview pixels, and a 2×2 pixel box is built around that point. For example, pivot (0.5,
     * 0.25) on a 1080×1920 preview gives a position of (540, 480) and corners from (539, 479) to
     * (541, 481).
     */
    override fun calculatePositionInfo(
        index: Int,
        posX: Float,
        posY: Float,
    ): PositionInfo? {
        val clip = clips.value.getOrNull(index) ?: return null
        val (pivotX, pivotY, initialScale) = clipMapper.getClipTransform(clip)
        val absolutePortraitX = pivotX * dimensionProvider.matchedDimension.width
        val absolutePortraitY = pivotY * dimensionProvider.matchedDimension.height
        val leftX = absolutePortraitX - 1f
        val topY = absolutePortraitY - 1f
        val rightX = absolutePortraitX + 1f
        val bottomY = absolutePortraitY + 1f
        return PositionInfo(
            posX = absolutePortraitX,
            posY = absolutePortraitY,
            coordinate = Coordinate(
                Point(leftX, topY),
                Point(rightX, topY),
                Point(leftX, bottomY),
                Point(rightX, bottomY)
            ),
            scale = initialScale
        )
    }

    /**
     * The selected clip and the current clip come from the session's start and end states.
     */
    override fun observeSelectedClip(): Flow<Clip?> = startClipState
    override fun observePosition(): Flow<Long> = position
    override fun observeClipTime(): Flow<ClipMatcher.ClipTime> = clipTime
    override fun observeCurrentClip(): Flow<Clip?> = endClipState

    /**
     * The index argument is used only by DeselectAll, ResetTrim, ScaleUpdate, SavePositionInfo and
     * ScaleAndTransform. Select and Drag take their index from the action, and the remaining
     * branches act on selectedIndex.
     */
    override suspend fun performAction(
        index: Int,
        action: EditClipAction
    ) {
        val currentAction = action
        when (currentAction) {
            is EditClipAction.Select -> {
                fitClipToPreview(currentAction.index, videoPlayer.isPlaying())
            }

            is EditClipAction.Undo -> {
                if (!actionLock.isEnabled) {
                    actionLock.isEnabled = true
                    // Passing -1 clears the selection: fitClipToPreview stores the index and then
                    // returns, because no clip exists at -1.
                    fitClipToPreview(-1, videoPlayer.isPlaying())
                    actionLock.isEnabled = false
                }
            }

            is EditClipAction.Redo -> {
                // Inserts a duplicate of the selected clip right after it.
                duplicate()
            }

            is ClearSelection -> {
                // Only pauses playback and leaves the selection unchanged.
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause()
                }
            }

            is EditClipAction.DeselectAll -> {
                fitClipToPreview(index, true)
            }

            is EditClipAction.Split -> {
                // Flips the muted flag of the selected clip.
                toggleMute()
            }

            is ToggleMute -> {
                // Starts a trim session by storing clones of every clip in clipHistory, which
                // CancelTrim reads back.
                val oldClips = clips.value.map { it.clone() }
                clipHistory.put(oldClips)

                // Both states receive the same copy, so canResetTrim stays false until a Trimming
                // step changes the end clip. The position is read before playback is paused.
                updateSelectedClip { index, selectedClip ->
                    startClipState.value = selectedClip
                    endClipState.value = selectedClip
                    positionState.value = videoPlayer.currentPosition.toMillis()
                    videoPlayer.pause()
                }
            }

            is ConfirmTrim -> {
                // Swallow action
            }

            is ResetTrim -> {
                if (!actionLock.isEnabled) {
                    actionLock.isEnabled = true

                    deleteClip(index)
                    actionLock.isEnabled = false
                }
            }

            is Trimming -> {
                // Each step turns the action's times into a start and a length in milliseconds.
                // For example, start 2 s and end 5 s give startTime 2000 and assignedDuration
                // 3000. selectedClip is read from the draft, which holds the result of the
                // previous step.
                updateSelectedClip { index, selectedClip ->
                    val updatedClips = clips.value.toMutableList()

                    val startTime = currentAction.startTime.toMillis()
                    val duration = currentAction.endTime.minus(currentAction.startTime).toMillis()

                    // When the times already match, the same instance is kept, but it is still
                    // written back and published.
                    val updatedClip =
                        if (selectedClip.startTime == startTime && selectedClip.assignedDuration == duration) {
                            selectedClip
                        } else {
                            selectedClip.copy(
                                startTime = startTime,
                                assignedDuration = duration,
                            )
                        }

                    updatedClips[index] = updatedClip
                    persistClips(updatedClips)
                    endClipState.value = updatedClip
                    // Derived from the clip as the previous step left it, the updated clip and
                    // the previous value, so it names the handle moved last.
                    clipTimeState.value =
                        ClipMatcher.getWhichTimeChanged(selectedClip, updatedClip, clipTimeState.value)
                }
            }

            is SaveTrim -> {
                // If either session clip is null, the lock is released and the method returns at
                // once. In that case state is not cleared, no seek happens and playback stays
                // paused.
                if (!actionLock.isEnabled) {
                    actionLock.isEnabled = true
                    videoPlayer.pause()
                    val startClip = startClipState.value
                    if (startClip == null) {
                        actionLock.isEnabled = false
                        return
                    }
                    val endClip = endClipState.value
                    if (endClip == null) {
                        actionLock.isEnabled = false
                        return
                    }

                    // The draft is only rewritten when the clip was actually trimmed. Otherwise
                    // the branch goes straight to clean-up.
                    if (ClipMatcher.isTrimmed(startClip, endClip)) {
                        saveTrim(
                            endClip.startTimeDuration,
                            endClip.endTimeDuration,
                        )
                    }

                    // Ends the session, then moves the player to the position the action supplies,
                    // in milliseconds.
                    endClipState.value = null
                    startClipState.value = null
                    clipTimeState.value = ClipMatcher.ClipTime.Invalid
                    videoPlayer.seekTo(
                        Duration.ofMillis(currentAction.updatedPositionInIxdenex),
                        true
                    )
                    resumePlayback(currentAction.shouldContinuePlay)
                    actionLock.isEnabled = false
                }
            }

            is CancelTrim -> {
                // Takes the snapshot stored by the ToggleMute branch from clipHistory, passing the
                // current clips as the alternative. Only the draft is rewritten, and clipEditor is
                // not called in this branch.
                val oldPlaybackClips = clipHistory.takeOr(clips.value)
                pendingHistory.take()
                videoPlayer.seekTo(
                    seekTo = Duration.ofMillis(currentAction.previousPositionInIxdenex),
                    fromUser = true,
                )
                persistClips(oldPlaybackClips)
                endClipState.value = null
                startClipState.value = null
                clipTimeState.value = ClipMatcher.ClipTime.Invalid
                resumePlayback(currentAction.shouldContinuePlay)
            }

            is EditClipAction.Drag -> {
                // Reorders the clips first, then selects the clip at its new place.
                move(
                    currentAction.from,
                    currentAction.to
                )
                fitClipToPreview(currentAction.to, videoPlayer.isPlaying())
            }

            is EditClipAction.ScaleUpdate -> {
                // Stores the scale values from the action on the clip in the draft. The clip
                // editor is not called here.
                updateClipAt(index) {
                    val updatedClips = clips.value.toMutableList()
                    updatedClips[index] = it.copy(
                        scaleMatrix = currentAction.matrixFloatArray,
                        scaleValue = currentAction.scale,
                        redundantXSpace = currentAction.redundantXSpace,
                        redundantYSpace = currentAction.redundantYSpace,
                        scaleRect = currentAction.editorRect
                    )
                    draftAdapter.updateClips(
                        updatedClips
                    )
                }
            }

            is EditClipAction.SavePositionInfo -> {
                savePositionInfo(index, currentAction)
            }

            is EditClipAction.ScaleAndTransform -> {
                scaleAndTransform(index, currentAction)
            }
        }
    }

    /**
     * Only ever starts playback and never pauses it.
     */
    private fun resumePlayback(shouldPlay: Boolean) {
        if (shouldPlay) videoPlayer.play()
    }

    /**
     * Builds a translation-scale matrix from the action. The visible video size is the preview
     * minus the recorded margins on both sides. matrixX is the distance between the preview centre
     * and half the scaled video width. Example: width 1080 with margin 90 gives 900; at scale 1,
     * matrixX = |540 − 450| = 90, so the x translation is posX − 90; at scale 1.2 it is 0.
     * scaleRect is cleared.
     */
    private suspend fun savePositionInfo(
        index: Int,
        action: EditClipAction.SavePositionInfo
    ) {
        updateClipAt(index) { oldClip ->
            val updatedClips = clips.value.toMutableList()
            val oldVideoWidth = dimensionProvider.matchedDimension.width - 2f * oldClip.redundantXSpace
            val oldVideoHeight = dimensionProvider.matchedDimension.height - 2f * oldClip.redundantYSpace

            val matrixX = abs(dimensionProvider.matchedDimension.width / 2f - action.scale * oldVideoWidth / 2f)
            val matrixY = abs(dimensionProvider.matchedDimension.height / 2f - action.scale * oldVideoHeight / 2f)

            val matrix =
                floatArrayOf(
                    action.posX - matrixX,
                    action.posY - matrixY,
                    action.scale,
                    action.scale,
                    0f,
                    0f
                )
            val updatedClip = oldClip.copy(
                scaleMatrix = matrix,
                scaleValue = action.scale,
                scaleRect = null
            )
            updatedClips[index] = updatedClip
            draftAdapter.updateClips(updatedClips)
        }
    }

    /**
     * Rewrites the selected clip's start and length, then gives the list returned by the draft
     * adapter to clipEditor. If the selected index has no clip, nothing changes. Playback then
     * seeks to zero.
     */
    private suspend fun saveTrim(
        startTime: Duration,
        endTime: Duration,
    ) {
        updateSelectedIndex { index ->
            val updatedClips = clips.value.toMutableList()

            val selectedClip = updatedClips.getOrNull(index)
            if (selectedClip == null) {
                return@updateSelectedIndex
            }

            updatedClips[index] =
                selectedClip.copy(
                    startTime = startTime.toMillis(),
                    assignedDuration = endTime.minus(startTime).toMillis()
                )
            val adjustedClips =
                draftAdapter.updateClips(updatedClips)
            clipEditor.replaceClips(adjustedClips)
            videoPlayer.seekTo(Duration.ZERO, true)
        }
    }

    /**
     * Only the clip editor is updated, with the position as fractions of the preview. For example,
     * posX 540 on a width of 1080 gives 0.5. The clip passed to the lambda is not read, so
     * updateClipAt serves only as a range check on the index.
     */
    private suspend fun scaleAndTransform(
        index: Int,
        action: EditClipAction.ScaleAndTransform
    ) {
        updateClipAt(index) {
            clipEditor.setClipScale(
                index,
                ClipTransform(
                    action.scale,
                    ScaleFactor(
                        action.posX / dimensionProvider.matchedDimension.width,
                        action.posY / dimensionProvider.matchedDimension.height
                    )
                )
            )
        }
    }

    /**
     * The clip editor receives the new muted flag before the draft is updated.
     */
    private suspend fun toggleMute() {
        updateSelectedIndex { index ->
            val updatedClips =
                draftAdapter.getClipsFlow().value.toMutableList()

            val selectedClip = updatedClips.getOrNull(index)
            if (selectedClip == null) {
                return@updateSelectedIndex
            }

            val isMuted = !selectedClip.muted
            updatedClips[index] =
                selectedClip.copy(
                    muted = isMuted
                )
            clipEditor.setClipMuted(index, isMuted)
            draftAdapter.updateClips(updatedClips)
        }
    }

    /**
     * Calls the action with the selected index and a copy of its clip. It returns without calling
     * when the selection is -1 or out of range.
     */
    private suspend fun updateSelectedClip(action: suspend (Int, Clip) -> Unit) {
        val index: Int = selectedIndex.value
        val currentClip = clips.value.getOrNull(index)
        if (currentClip == null) {
            return
        }

        action(index, currentClip.copy())
    }

    /**
     * Same guard as updateSelectedClip, but for an explicit index.
     */
    private suspend fun updateClipAt(index: Int, action: suspend (Clip) -> Unit) {
        val currentClip = clips.value.getOrNull(index)
        if (currentClip == null) {
            return
        }

        action(currentClip.copy())
    }

    /**
     * Checks only for a negative index, so each caller handles indices past the end itself.
     */
    private suspend fun updateSelectedIndex(action: suspend (Int) -> Unit) {
        val index: Int = selectedIndex.value
        if (index < 0) {
            return
        }

        action(index)
    }

    /**
     * Returns the list the draft adapter gives back after the update.
     */
    private suspend fun persistClips(newClips: List<Clip>): List<Clip> {
        return draftAdapter.updateClips(
            newClips,
        )
    }

    /**
     * Runs on the Default dispatcher. Whether the removed clip was the last one is decided before
     * removal. Deleting the last of four clips selects index 2; deleting index 1 selects the clip
     * that moved into slot 1. Removing the only clip makes lastIndex -1, so the selection becomes
     * -1 through the first branch.
     */
    private suspend fun deleteClip(index: Int) {
        withContext(Dispatchers.Default) {
            val newClips = draftAdapter.getClipsFlow().value.toMutableList()
            val shouldSelectLastClipOnUndo = (index == newClips.lastIndex)
            if (index < newClips.size) {
                newClips.removeAt(index)
                persistClips(newClips)
                clipEditor.adjustDurations(
                    index = index,
                    durationList = newClips.computeClipOffsets()
                )
                val nextIndex = if (shouldSelectLastClipOnUndo) {
                    newClips.lastIndex
                } else {
                    index.coerceIn(0, newClips.lastIndex)
                }
                selectedIndexState.value = nextIndex
                fitClipToPreview(nextIndex, false)

                videoPlayer.seekTo(
                    clips.value.getDurationBefore(
                        nextIndex
                    ), true
                )
            }
        }
    }

    /**
     * Playback is paused before anything else. The new clip goes at index + 1, and its start time
     * is read from the draft after persisting. The original clip stays selected, and the player
     * then seeks to the copy's start.
     */
    private suspend fun duplicate() {
        videoPlayer.pause()
        updateSelectedIndex {
            if (it < 0) {
                return@updateSelectedIndex
            }

            val newClips = draftAdapter.getClipsFlow().value.toMutableList()
            val newClip = newClips[it].duplicate()
            val newClipIndex = it + 1
            newClips.add(newClipIndex, newClip)
            persistClips(newClips)

            val newClipPositionInIxdenex = clips.value.getDurationBefore(
                newClipIndex
            )

            val computedOffsets =
                newClips.computeClipOffsets()

            clipEditor.insertClip(
                insertIndex = newClipIndex,
                clip = newClip,
                defaultDuration = newClipPositionInIxdenex,
                durationList = computedOffsets
            )

            fitClipToPreview(it, videoPlayer.isPlaying())

            videoPlayer.seekTo(
                newClipPositionInIxdenex,
                true
            )
        }
    }

    /**
     * Moves a clip by adjacent swaps. For example, moving from 1 to 3 turns [A, B, C, D] into [A,
     * C, B, D] and then [A, C, D, B]. An index at or past the list size aborts the move. The
     * action runs only when a selection exists, although that index is not used.
     */
    private suspend fun move(fromIndex: Int, toIndex: Int) {
        updateSelectedIndex {
            val newClips = clips.value.toMutableList()
            if (fromIndex >= newClips.size || toIndex >= newClips.size) {
                return@updateSelectedIndex
            }

            if (fromIndex < toIndex) {
                for (i in fromIndex until toIndex) {
                    Collections.swap(newClips, i, i + 1)
                }
            } else {
                for (i in fromIndex downTo toIndex + 1) {
                    Collections.swap(newClips, i, i - 1)
                }
            }
            persistClips(newClips)
            selectedIndexState.value = toIndex
            clipEditor
                .moveClip(
                    from = fromIndex,
                    to = toIndex,
                    durationList = newClips.computeClipOffsets()
                )
        }
    }

    /**
     * The selection is stored before validation, so an invalid index still becomes the selection.
     * The margins are half of the space left after fitting the clip into the preview. For example,
     * 1080×608 inside 1080×1920 gives 0 and 656. The clip's URL must be non-null here.
     */
    private fun fitClipToPreview(index: Int, wasPlaying: Boolean) {
        selectedIndexState.value = index
        val allClips = clips.value.toMutableList()
        val selectedClip = allClips.getOrNull(index)
        if (selectedClip == null) {
            return
        }

        val (newVideoWidth, newVideoHeight) = AudioInfoLoader.fitSize(
            selectedClip.localSanitizedCopyOrStandardUrl!!, dimensionProvider.matchedDimension
        )

        allClips[index] =
            selectedClip.copy(
                redundantXSpace = (dimensionProvider.matchedDimension.width - newVideoWidth) / 2f,
                redundantYSpace = (dimensionProvider.matchedDimension.height - newVideoHeight) / 2f,
            )
        draftAdapter.updateClips(allClips)
    }

    /**
     * Filled by the ToggleMute branch and read back by CancelTrim. pendingHistory is only ever
     * taken from, and only in CancelTrim.
     */
    private val clipHistory = ContentSlot<List<Clip>>()
    private val pendingHistory = ContentSlot<Any>()
}
