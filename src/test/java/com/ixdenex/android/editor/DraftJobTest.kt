/*
 * Drives DraftAdapterImpl through a full set of edits and builds a draft. It then loads that draft
 * into a second, fresh adapter and checks that clips, trim, order, text, stickers, filter, music,
 * aspect ratio and volume all come through. newDraftAdapter uses a real DefaultFileManager over
 * the Robolectric application. Its saved-drafts Lazy throws if resolved, so the round trip must
 * rest on buildDraft and loadDraft alone.
 */
package com.ixdenex.android.editor

import com.ixdenex.android.AppTestRunner
import app.data.store.LocalDataSource
import app.storage.DefaultFileManager
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Filter
import com.ixdenex.android.domain.entity.editor.PositionInfo
import com.ixdenex.android.domain.entity.editor.StickerInfo
import com.ixdenex.android.domain.entity.editor.TextInfo2
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import com.ixdenex.android.editor.domainEditor.DraftAdapterImpl
import com.ixdenex.android.editor.domainEditor.volume.VolumeState
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The editor's draft (DraftAdapterImpl, as EditorBindingsModule binds it) keeps its clips, their trim and order,
 * text, stickers, filter, music, size and volume; the draft it builds reopens with all of them.
 */
@RunWith(AppTestRunner::class)
class DraftJobTest {

    /**
     * Each call returns a separate adapter with its own state, which the reopen check needs.
     */
    private fun newDraftAdapter(): DraftAdapterImpl {
        val fileManager = DefaultFileManager(RuntimeEnvironment.getApplication())
        // Any attempt to read the saved-drafts store fails the test with
        // UnsupportedOperationException.
        val savedDrafts = dagger.Lazy<LocalDataSource> { throw UnsupportedOperationException("not read in this test") }
        return DraftAdapterImpl(FontListProvider(fileManager), savedDrafts)
    }

    @Test
    fun draftKeepsTheEditsAndReopensWithThem() = runBlocking {
        // Only the first clip carries a non-default trim (startTime 500, assignedDuration 3000).
        // After reordering it sits at index 1, which is where the trim is checked.
        val first = Clip(media = Media(_id = "first", _dataUrl = "/clips/first.mp4"), startTime = 500L, assignedDuration = 3000L)
        val second = Clip(media = Media(_id = "second", _dataUrl = "/clips/second.mp4"), assignedDuration = 4000L)
        val filter = Filter("warm", "/filters/warm")
        val music = AudioClip(music = Media(_id = "song"), startTime = 1500L)
        val sticker = StickerInfo("sticker-1", PositionInfo(posX = 0.25f, posY = 0.75f),
            StickerInfo.AssetInfo("heart", "/stickers/heart.png", "https://example.com/heart.png", 1))

        val editor = newDraftAdapter()
        editor.updateClips(listOf(first, second))
        // The second updateClips replaces the first list rather than adding to it, so the draft
        // holds two clips in the new order.
        editor.updateClips(listOf(second, first))
        editor.addText(TextInfo2(text = "Hello", font = ""))
        editor.addSticker(sticker)
        editor.setFilter(filter)
        editor.setMusic(music)
        editor.setAspectRatio(Media.AspectRatio.SQUARE)
        editor.setVolumeState(VolumeState(music = 40f, video = 70f))
        // The duration is set but not checked on the draft or on the reopened adapter.
        editor.setDuration(Duration.ofSeconds(7))

        val draft = editor.buildDraft()
        assertEquals(listOf("second", "first"), draft.clips.map { it.media.id })
        assertEquals(500L, draft.clips[1].startTime)
        assertEquals(3000L, draft.clips[1].assignedDuration)
        assertEquals(listOf("Hello"), draft.texts.map { it.text })
        assertEquals(listOf("sticker-1"), draft.stickers.map { it.id })
        assertEquals(filter, draft.filter)
        // In the draft the single AudioClip comes out as a list, while the reopened adapter
        // exposes one nullable music value.
        assertEquals(listOf(1500L), draft.music.map { it.startTime })
        assertEquals(Media.AspectRatio.SQUARE, draft.aspectRatio)
        assertEquals(40f, draft.volume.music)
        assertEquals(70f, draft.volume.video)

        val reopened = newDraftAdapter()
        // The flows' values are read right after loadDraft, with no collector, so loading must set
        // them before it returns.
        reopened.loadDraft(draft)
        assertEquals(listOf("second", "first"), reopened.getClipsFlow().value.map { it.media.id })
        assertEquals(500L, reopened.getClipsFlow().value[1].startTime)
        assertEquals(listOf("Hello"), reopened.getTextsFlow().value.map { it.text })
        assertEquals(listOf("sticker-1"), reopened.getStickersFlow().value.map { it.id })
        assertEquals(filter, reopened.filter.value)
        assertEquals(1500L, reopened.getMusicFlow().value?.startTime)
        assertEquals(Media.AspectRatio.SQUARE, reopened.aspectRatio.value)
        // Volume is compared as a whole VolumeState here, relying on its equals, while the draft
        // side was checked field by field.
        assertEquals(VolumeState(music = 40f, video = 70f), reopened.getVolumeFlow().value)
    }
}
