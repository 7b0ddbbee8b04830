/*
 * Gathers the per-screen activity injector interfaces, Hilt's view-model factory entry points and
 * the fragment and view component builder entry points into one abstract type marked with Hilt's
 * GeneratedComponent. It declares no members of its own, so whatever extends it must supply every
 * method these interfaces declare.
 */
package app.base;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Each interface listed here adds its abstract methods to any concrete subclass, so adding or
 * removing a screen injector changes which activities this type can inject.
 */
public abstract class ActivityEntryPointBase
        implements com.ixdenex.android.app.ui.screen.camera.recorder.CameraActivityInjector,
        com.ixdenex.android.app.ui.screen.channels.export.ChannelsExportActivityInjector,
        com.ixdenex.android.app.ui.screen.editor.EditorActivityInjector,
        com.ixdenex.android.app.ui.screen.mediapicker.MediaPickerActivityInjector,
        com.ixdenex.android.app.ui.screen.navigation.MainLandingActivityInjector,
        com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivityInjector,
        com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicActivityInjector,
        com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivityInjector,
        com.ixdenex.android.app.ui.screen.social.SocialLandingActivityInjector,
        com.ixdenex.android.app.ui.screen.template.EditorTemplateActivityInjector,
        com.ixdenex.android.app.ui.screen.template.cameraroll.TemplateSelectVideoActivityInjector,
        com.ixdenex.android.app.ui.screen.template.editor.TemplateEditorInjector,
        com.ixdenex.android.deeplink.DeepLinkActivityInjector,
        components.ActivityEntryPoint,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ActivityCreatorEntryPoint,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        GeneratedComponent {
}
