/*
 * Holds one NLEEditor and builds the main video, music, sticker, font and global filter tracks on
 * first use. Construction calls NleLibraryLoader.loadLibrary and then registers a change listener
 * on the editor. On each change the listener computes the clip duration, and when it differs from
 * the last one it asks every track automation to fit its track to it, committing only if one
 * reports a modification. The listener holds a lock on this instance while it reads and writes
 * clipsTotalDuration.
 */
package com.ixdenex.android.editor.ve.editor.core

import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEEditorListener
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.ies.nlemediajava.NleLibraryLoader
import com.ixdenex.android.editor.ve.editor.filter.FilterTrackWrapper
import com.ixdenex.android.editor.ve.editor.music.MusicTrackTrimmer
import app.export.ExportableDuration
import app.editor.font.FontTrackDurationEditor
import app.editor.sticker.StickerDurationUpdater
import app.time.toMicros
import timber.log.Timber
import java.time.Duration
import kotlin.math.min
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

/**
 * A wrapper around the NLEEditor, which is the core object for addressing the timeline and
 * composition.
 */
@ActivityRetainedScoped
class VEEditorCore @Inject constructor(private val exportableDuration: ExportableDuration) : EditorCoreApi {

    /**
     * Built on the first change callback, which also forces creation of the four wrapped tracks;
     * each automation owns exactly one track.
     */
    private val automations: List<TrackAutomation> by lazy {
        listOf(
            MusicTrackTrimmer(mainMusicTrack),
            FontTrackDurationEditor(mainFontTrack),
            StickerDurationUpdater(mainStickerTrack),
            FilterTrackWrapper(globalFilterTrack),
        )
    }

    override val nleEditor: NLEEditor by lazy {
        NLEEditor()
    }

    private val listener: NLEEditorListener by lazy {
        object : NLEEditorListener() {
            override fun onChanged() {
                synchronized(this@VEEditorCore) {
                    // maxEnd is treated as microseconds and multiplied by 1000 to nanoseconds;
                    // e.g. an exportable duration of 10 s (10_000_000 µs) against maxEnd 8_000_000
                    // gives 8_000_000_000 ns, so 8 s.
                    val currentClipsDuration = Duration.ofNanos(
                        min(exportableDuration.duration.toMicros(), mainTrack.maxEnd) * 1000
                    )

                    if (clipsTotalDuration != currentClipsDuration) {
                        Timber.d("clipsTotalDuration: $currentClipsDuration")
                        Timber.d("_clipsTotalDuration: $clipsTotalDuration")
                        // map runs every automation, so each track gets adjusted to the new duration
                        val commits = automations.map { it.adjustToDuration(currentClipsDuration) }
                        // Committing only when some automation changed its track avoids an empty
                        // commit on every change event.
                        if (commits.any { it }) {
                            nleEditor.commit()
                        }
                    }
                    // Stored unconditionally, so the next callback compares against the latest
                    // value even when nothing was adjusted.
                    clipsTotalDuration = currentClipsDuration
                }
            }
        }
    }

    /**
     * The only track flagged as main; the duration listener reads its maxEnd.
     */
    override val mainTrack: NLETrack by lazy {
        NLETrack().apply {
            setExtraTrackType(NLETrackType.VIDEO)
            setMainTrack(true)
        }
    }

    /**
     * Read from the editor on every access rather than cached.
     */
    override val model: NLEModel get() = nleEditor.model

    private var clipsTotalDuration = Duration.ZERO

    override fun release() {
        // nothing to release
    }

    override val mainMusicTrack: NLETrack by lazy {
        NLETrack().apply {
            setExtraTrackType(NLETrackType.AUDIO)
            setMainTrack(false)
        }
    }

    override val mainStickerTrack: NLETrack by lazy {
        NLETrack().apply {
            setExtraTrackType(NLETrackType.STICKER)
            setMainTrack(false)
        }
    }

    /* the font track uses the same track type as the sticker track. */
    override val mainFontTrack: NLETrack by lazy {
        NLETrack().apply {
            setExtraTrackType(NLETrackType.STICKER)
            setMainTrack(false)
        }
    }

    override val globalFilterTrack: NLETrack by lazy {
        NLETrack().apply {
            setExtraTrackType(NLETrackType.FILTER)
            setMainTrack(false)
        }
    }

    /**
     * Runs after all property initializers, so clipsTotalDuration is already Duration.ZERO before
     * the listener can fire.
     */
    init {
        NleLibraryLoader.loadLibrary()
        nleEditor.addConsumer(listener)
    }
}
