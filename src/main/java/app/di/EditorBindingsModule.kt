/*
 * Maps each editor-session interface to its implementation with @Binds, so Hilt hands out the
 * implementation's own binding with no wrapper. Whether an instance is shared is decided by the
 * scope annotation on the implementation class, not by this module. Because the module is
 * installed in ActivityRetainedComponent, these interfaces can be injected only from that
 * component or its children, never from singleton bindings. Two imports are aliased because the
 * domain layer and the VE layer each define a ClipEditor.
 */
package app.di

import app.export.ExportableDuration
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.DefaultEditClipController
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipController
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.domainEditor.DraftAdapterImpl
import com.ixdenex.android.editor.domainEditor.clips.ClipsEditor
import com.ixdenex.android.editor.domainEditor.clips.DomainClipsEditor
import com.ixdenex.android.editor.domainEditor.duration.DomainDurationEditor
import com.ixdenex.android.editor.domainEditor.duration.DraftDurationProvider
import com.ixdenex.android.editor.domainEditor.duration.DurationEditor
import com.ixdenex.android.editor.domainEditor.editClip.DomainEditClipEditor
import com.ixdenex.android.editor.domainEditor.filter.DomainFilterEditor
import com.ixdenex.android.editor.domainEditor.filter.FilterEditor
import com.ixdenex.android.editor.domainEditor.music.DomainMusicEditor
import com.ixdenex.android.editor.domainEditor.music.DomainMusicEditorApi
import com.ixdenex.android.editor.domainEditor.music.trim.DomainTrimMusic
import com.ixdenex.android.editor.domainEditor.music.trim.TrimMusic
import com.ixdenex.android.editor.domainEditor.size.DomainSizeEditor
import com.ixdenex.android.editor.domainEditor.size.SizeEditor
import com.ixdenex.android.editor.domainEditor.sticker.EditSticker
import com.ixdenex.android.editor.domainEditor.sticker.EditStickerImpl
import com.ixdenex.android.editor.domainEditor.text.DomainTextEditor
import com.ixdenex.android.editor.domainEditor.text.TextEditor
import com.ixdenex.android.editor.domainEditor.volume.DomainVolumeEditor
import com.ixdenex.android.editor.domainEditor.volume.VolumeEditor
import com.ixdenex.android.editor.ve.editor.clip.VEClipEditor
import com.ixdenex.android.editor.ve.editor.core.EditorCoreApi
import com.ixdenex.android.editor.ve.editor.core.VEEditorCore
import com.ixdenex.android.editor.ve.editor.export.ClipExporter
import com.ixdenex.android.editor.ve.editor.export.ImageCropperImpl
import com.ixdenex.android.editor.ve.editor.filter.VEColorFiltersProviderImpl
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import com.ixdenex.android.editor.ve.editor.player.VEEditorPlayer
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import editor.filters.FilterProvider
import editor.playback.PlaybackController
import editor.playback.PlayerWrapper
import com.ixdenex.android.editor.domainEditor.editClip.ClipEditor as EditClipEditor
import com.ixdenex.android.editor.ve.editor.clip.ClipEditor as VEClipEditorApi

/**
 * The editor session's interfaces → their one implementation. Installed per activity (retained
 * across configuration changes), so the view models of one editor screen (EditorViewModel, the
 * music selection view models) share one draft, core, player and set of editors; the
 * implementations that hold session state are @ActivityRetainedScoped.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
abstract class EditorBindingsModule {

    @Binds
    abstract fun bindDraftAdapter(impl: DraftAdapterImpl): DraftAdapter

    @Binds
    abstract fun bindExportableDuration(impl: DraftDurationProvider): ExportableDuration

    @Binds
    abstract fun bindEditorCore(impl: VEEditorCore): EditorCoreApi

    @Binds
    internal abstract fun bindEditorPlayer(impl: VEEditorPlayer): EditorPlayer

    /**
     * PlaybackController and EditorPlayer are two separate bindings with different implementation
     * classes, PlayerWrapper and VEEditorPlayer.
     */
    @Binds
    abstract fun bindPlaybackController(impl: PlayerWrapper): PlaybackController

    /**
     * VEClipEditorApi is the alias for the VE layer's ClipEditor. The domain ClipEditor is bound
     * separately below as EditClipEditor, so an injection site must import the intended one.
     */
    @Binds
    abstract fun bindVEClipEditor(impl: VEClipEditor): VEClipEditorApi

    @Binds
    abstract fun bindClipExporter(impl: ImageCropperImpl): ClipExporter

    @Binds
    abstract fun bindFilterProvider(impl: VEColorFiltersProviderImpl): FilterProvider

    /**
     * EditClipEditor is the alias for the domain layer's ClipEditor, served by
     * DomainEditClipEditor.
     */
    @Binds
    abstract fun bindEditClipEditor(impl: DomainEditClipEditor): EditClipEditor

    @Binds
    abstract fun bindClipsEditor(impl: DomainClipsEditor): ClipsEditor

    @Binds
    abstract fun bindDurationEditor(impl: DomainDurationEditor): DurationEditor

    @Binds
    abstract fun bindFilterEditor(impl: DomainFilterEditor): FilterEditor

    @Binds
    abstract fun bindMusicEditor(impl: DomainMusicEditor): DomainMusicEditorApi

    @Binds
    abstract fun bindTrimMusic(impl: DomainTrimMusic): TrimMusic

    @Binds
    abstract fun bindSizeEditor(impl: DomainSizeEditor): SizeEditor

    @Binds
    abstract fun bindEditSticker(impl: EditStickerImpl): EditSticker

    @Binds
    abstract fun bindTextEditor(impl: DomainTextEditor): TextEditor

    @Binds
    internal abstract fun bindVolumeEditor(impl: DomainVolumeEditor): VolumeEditor

    /**
     * DefaultEditClipController comes from the UI layer. Because it is bound in this component, it
     * can depend on the domain editors bound above.
     */
    @Binds
    internal abstract fun bindEditClipController(impl: DefaultEditClipController): EditClipController
}
