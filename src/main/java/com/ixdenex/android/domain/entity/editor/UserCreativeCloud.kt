package com.ixdenex.android.domain.entity.editor

import android.util.Log
import com.ixdenex.android.common.error.UninitializedComponentException
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType

/**
 * This entity servers as the utilities class for represent user selections from gallery/camera
 * during the user content flow. This entity will also be used to acquires the related metadata
 * for draft saving or editing
 */
class UserCreativeCloud {
    /**
     * Maps are keyed by media id, so the same id is never stored twice and insertion order is kept
     * for drafts and the first music item.
     */
    private var selectedClips: LinkedHashMap<String, Media> = LinkedHashMap()
    private var selectedAudio: LinkedHashMap<String, Media> = LinkedHashMap()
    private var metadata: Draft.Metadata? = null
    private var flowType: EditorFlowType? = null

    /**
     * Local gallery and camera media get their URLs copied and API media is marked reused. Any
     * other source keeps the Clip defaults.
     */
    private fun convertClips(
        rawClips: Collection<Media>
    ): ArrayList<Clip> {
        return ArrayList<Clip>().apply {
            rawClips.forEach {
                val clip = Clip(media = it)
                when {
                    // Clip should be local, with related sources including
                    // direct local and camera record
                    it.source == Media.Source.LOCAL_GALLERY || it.source == Media.Source.LOCAL_CAMERA -> {
                        clip.localUrl.localPreviewUrl = it.previewUrl
                        clip.localUrl.localStandardUrl = it.dataUrl
                        clip.localUrl.localThumbnailUrl = it.thumbnailUrl
                    }
                    // Clip should reuse existing clips from API endpoints
                    it.source == Media.Source.API -> {
                        clip.reused = true
                    }
                }
                add(clip)
            }
        }
    }

    private fun convertMusic(
        rawAudio: Collection<Media>
    ): ArrayList<AudioClip> {
        return ArrayList<AudioClip>().apply {
            rawAudio.forEach {
                // Every audio clip starts at 0.
                val audioClip = AudioClip(music = it, startTime = 0L)
                add(audioClip)
            }
        }
    }

    /**
     * This method buildDraft constructs the draft entity from the selections
     */
    fun buildDraft(
        sourceType: Draft.Metadata.SourceType? = null
    ): Draft {
        // Throws UninitializedComponentException unless refreshInternal has run. A non-null
        // sourceType changes the shared metadata object in place, and null keeps the current
        // value.
        val freshMetadata = metadata().also { metadata ->
            sourceType?.let { metadata.sourceType = it }
        }
        val localClips = convertClips(selectedClips.values)
        val localMusic = convertMusic(selectedAudio.values)

        return Draft(clips = localClips, music = localMusic, metadata = freshMetadata)
    }

    /**
     * This method add is for adding the selection to the cloud object.
     */
    fun add(media: Media?): Boolean {
        Log.i("UserCreativeCloud", "add(media)-${media?.id}")
        return media?.let {
            // Unsupported media is rejected before its type is checked.
            if (!it.supported) {
                Log.i("UserCreativeCloud", "~added(media)-${it.id}-notsupported")
                return false
            }
            when (it.type) {

                MediaType.IMAGE, MediaType.VIDEO -> {

                    // Images and videos share one map, so one id can hold only one of them.
                    if (!selectedClips.containsKey(media.id)) {

                        selectedClips[media.id] = it
                        it.selected = true
                        Log.i("UserCreativeCloud", "added(media)-${media.id}")
                        true
                    } else {
                        Log.i("UserCreativeCloud", "~added(media)-${media.id}")
                        false
                    }
                }
                MediaType.AUDIO -> {
                    if (!selectedAudio.containsKey(media.id)) {
                        selectedAudio[media.id] = it
                        it.selected = true
                        true
                    } else {
                        false
                    }
                }
                else -> {
                    Log.i("UserCreativeCloud", "~added(media)-type!!-${media.id}")
                    false
                }
            }
        } ?: false
    }

    /**
     * This remove method is for removing the selection from the cloud object.
     */
    fun remove(media: Media?): Boolean {
        // Matches by id, so another Media instance with the same id removes the stored entry. Its
        // selected flag is then cleared on the instance passed in.
        Log.i("UserCreativeCloud", "remove(media)-${media?.id}")
        return media?.let {
            when (it.type) {
                MediaType.IMAGE, MediaType.VIDEO -> {
                    if (selectedClips.containsKey(media.id)) {
                        selectedClips.remove(media.id)
                        it.selected = false
                        Log.i("UserCreativeCloud", "removed(media)-${media.id}")
                        true
                    } else {
                        Log.i("UserCreativeCloud", "~removed(media)-${media.id}")
                        false
                    }
                }
                MediaType.AUDIO -> {
                    if (selectedAudio.containsKey(media.id)) {
                        selectedAudio.remove(media.id)
                        it.selected = false
                        true
                    } else {
                        false
                    }
                }
                else -> {
                    Log.i("UserCreativeCloud", "~removed(media)-type!!-${media.id}")
                    false
                }
            }
        } ?: false
    }

    /**
     * This method is for quick access to the first selected music
     */
    fun selectedMusicItem(): Media? {
        // Gives the first audio in insertion order, or null when none is selected.
        return selectedMusic().takeIf { it.isNotEmpty() }?.get(0)
    }

    /**
     * This is a clip wrapper method for clips quick access
     */
    fun clips() = selectedClips

    /**
     * This is a music wrapper method for music quick access
     */
    fun audio() = selectedAudio

    /**
     * This is the clips clean method.
     */
    fun clearClips() {
        selectedClips.clear()
    }

    /**
     * This is the music clean method.
     */
    fun clearAudio() {
        selectedAudio.clear()
    }

    /**
     * This is the selections clean method.
     */
    fun clearContent() {
        selectedClips.clear()
        selectedAudio.clear()
    }

    /**
     * This metadata getter is for acquiring the metadata of the current
     * editing session.
     */
    fun metadata(): Draft.Metadata {
        // Throws until refreshInternal has created the metadata.
        return metadata ?: throw UninitializedComponentException()
    }

    /**
     * This method returns the flow information for the current session
     */
    fun flowType(): EditorFlowType {
        return flowType ?: throw UninitializedComponentException()
    }

    /**
     * This is the internal component refresh method, resetting the flow type, metadata
     * and selections for a new editing session
     */
    fun refreshInternal(flow: EditorFlowType = EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR) {
        flowType = flow
        metadata = null
        // Each session starts with new Metadata, so a sourceType set earlier does not carry over.
        metadata = Draft.Metadata()
        clearContent()
    }

    /**
     * This function: selectedClips returns the clips in the form of array list
     */
    fun selectedClips(): List<Media> = ArrayList<Media>(clips().values)

    /**
     * This function: selectedMusic returns the music in the form of array list
     */
    fun selectedMusic(): List<Media> = ArrayList<Media>(audio().values)

    /**
     * This function: containsSimilar provides the ability to check whether the cloud contains the
     * similar item with the given media
     */
    fun containsSimilar(origin: Media?) = origin?.let { containsSimilar(it.id, it.type) } ?: false

    /**
     * This function: containsSimilar provides the ability to check whether the cloud contains the
     * similar item with the given id and type
     */
    fun containsSimilar(id: String?, type: MediaType): Boolean {
        // Image and video both look in the clip map. A null id or any other type gives false.
        return when (type) {
            MediaType.IMAGE, MediaType.VIDEO -> selectedClips.containsKey(id)
            MediaType.AUDIO -> selectedAudio.containsKey(id)
            else -> false
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: UserCreativeCloud? = null

        /**
         * Lazy singleton. The second null check inside synchronized stops two threads from each
         * creating an instance.
         */
        fun getInstance(): UserCreativeCloud {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: UserCreativeCloud().also { INSTANCE = it }
            }
        }
    }
}
