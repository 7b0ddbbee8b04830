/*
 * Applies music actions to the draft and to the VEMusicEditor track together. trigger moves each
 * action onto the IO dispatcher and routes it. Change and Trim both go through addOrUpdateMusic,
 * which writes the clip to the draft, pushes a trim window and the draft's music volume to the
 * editor, then starts playback. Change also rewrites the draft metadata. Reset clears both sides,
 * Commit copies the current clip into a slot, and UpdateFavorite edits only the draft.
 */
package com.ixdenex.android.editor.domainEditor.music

import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.editor.domainEditor.ContentSlot
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.ve.editor.music.VEMusicEditor
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import java.time.Duration
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

/**
 * Scoped to the activity-retained component, so one instance and its commit slot are shared within
 * that scope.
 */
@ActivityRetainedScoped
class DomainMusicEditor @Inject constructor(
    private val musicEditor: VEMusicEditor,
    private val draftAdapter: DraftAdapter,
    private val editorPlayer: EditorPlayer,
    private val dispatcher: DispatcherProvider
) : DomainMusicEditorApi {

    /**
     * This is the draft adapter's own flow, so Trim, Commit and UpdateFavorite read whatever clip
     * the draft currently holds.
     */
    override val clipFlow = draftAdapter.getMusicFlow()

    private val clipHolder = ContentSlot<AudioClip?>()

    private suspend fun addOrUpdateMusic(audioClip: AudioClip) {
        // The draft is written before the editor call, so it keeps the new clip even if the editor
        // call throws.
        draftAdapter.setMusic(audioClip)

        val startTime = Duration.ofMillis(audioClip.startTime)
        val totalDuration = Duration.ofMillis(audioClip.music.duration)
        // The window starts at the clip offset and lasts as long as the draft. For example, a 2000
        // ms start with a 15 s draft gives 2 s to 17 s, while totalDuration is the whole track.
        val endTime = draftAdapter.getDuration() + startTime

        val audioAsset = audioClip.localDataUrl.localPreviewUrl
        // Volume comes from the draft's current music level, not from the clip.
        val volume = draftAdapter.getVolumeFlow().value.music

        musicEditor.addOrUpdateMusic(
            musicFilePath = audioAsset,
            volume = volume,
            trimStartTime = startTime,
            trimEndTime = endTime,
            totalDuration = totalDuration
        )
        editorPlayer.play()
    }

    private fun updateMetaData(musicSource: MusicSource) {
        draftAdapter.updateMetadata {
            when (musicSource) {
                // Both browsing sources are reduced to EDITOR_BROWSING_VIEW, and every discovery
                // field is left as it was.
                MusicSource.EditorBrowsing, MusicSource.Library -> {
                    copy(
                        selectedMusicSource = Draft.Metadata.SelectedMusicSource.EDITOR_BROWSING_VIEW
                    )
                }
                else -> {
                    // Without discovery metadata the current metadata supplies the values
                    val metaData = (musicSource as? MusicSource.DiscoveryScreen)?.metaData ?: this

                    copy(
                        selectedGenre = metaData.selectedGenre,
                        selectedGenreRank = metaData.selectedGenreRank,
                        searchMusicSource = metaData.searchMusicSource,
                        selectedMusicSource = metaData.selectedMusicSource,
                        discoveryMusicType = metaData.discoveryMusicType,
                        discoveryMusicListName = metaData.discoveryMusicListName,
                        searchMusicKeyword = metaData.searchMusicKeyword
                    )
                }
            }
        }
    }

    override suspend fun trigger(action: MusicEditorAction) = withContext(dispatcher.io()) {
        // Discard, Release and Restore fall through to the no-op branch.
        when (action) {
            is MusicEditorAction.Change -> {
                addOrUpdateMusic(action.audioClip)
                updateMetaData(action.musicSource)
            }
            is MusicEditorAction.Trim -> {
                // Only the start offset changes. If the draft has no clip, the trim is dropped.
                val newClip = clipFlow.value?.copy(startTime = action.startTime.toMillis())
                    ?: return@withContext

                addOrUpdateMusic(newClip)
            }
            MusicEditorAction.Reset -> {
                // Playback is not restarted after clearing.
                musicEditor.addOrUpdateMusic(musicFilePath = null)
                draftAdapter.setMusic(null)
            }
            MusicEditorAction.Commit -> {
                clipHolder.put(clipFlow.value)
            }
            is MusicEditorAction.UpdateFavorite -> {
                val currentClip = clipFlow.value ?: return@withContext

                // A favorite change for a different track is ignored, and the editor track is
                // never touched.
                if (currentClip.music.id != action.musicId) return@withContext
                val newMedia = currentClip.music.copy(isLiked = action.isFavorite)
                draftAdapter.setMusic(currentClip.copy(music = newMedia))
            }
            else -> Unit
        }
    }
}
