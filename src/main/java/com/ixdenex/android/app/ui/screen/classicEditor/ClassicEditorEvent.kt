/*
 * Events the classic editor's view model sends to its screen, usually in batches through
 * ViewEventLiveData. The class is abstract rather than sealed, so a when over these events needs
 * an else branch. The singletons carry no data, and equality is identity.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.domain.entity.media.Media

/**
 * What the classic editor's view model asks its screen to do or tells it happened.
 */
abstract class ClassicEditorEvent {
    object ShowProgress : ClassicEditorEvent()
    object DismissProgress : ClassicEditorEvent()
    object ShowPreview : ClassicEditorEvent()
    object HidePreview : ClassicEditorEvent()
    object ShowEditClipPreview : ClassicEditorEvent()
    object HideEditClipPreview : ClassicEditorEvent()
    object ResumePlayback : ClassicEditorEvent()
    object ReadyToPlay : ClassicEditorEvent()
    object RemixReady : ClassicEditorEvent()
    object SelectClips : ClassicEditorEvent()
    object AddMusic : ClassicEditorEvent()
    object ChangeMusic : ClassicEditorEvent()
    object ShowClipsEditor : ClassicEditorEvent()
    object DurationApplying : ClassicEditorEvent()
    object Cancelled : ClassicEditorEvent()
    /**
     * As data classes, these three aspect-ratio events compare equal whenever they carry the same
     * ratio.
     */
    data class UpdateAspectRatio(val aspect: Media.AspectRatio) : ClassicEditorEvent()
    data class AspectRatioChanging(val aspect: Media.AspectRatio) : ClassicEditorEvent()
    data class AspectRatioChanged(val aspect: Media.AspectRatio) : ClassicEditorEvent()
}
