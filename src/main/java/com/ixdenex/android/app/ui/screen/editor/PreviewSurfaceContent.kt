package com.ixdenex.android.app.ui.screen.editor

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.ExperimentalLifecycleComposeApi
import com.ixdenex.android.app.ui.screen.editor.preview.PreviewSurface

@ExperimentalAnimationApi
@ExperimentalFoundationApi
@ExperimentalLifecycleComposeApi
internal class PreviewSurfaceContent(
    private val activity: EditorActivity
) {
    @Composable
    operator fun invoke() {
        // The navigator is passed as a lambda, so composeNavigator is read only when
        // PreviewSurface calls it. The !! throws if it is still null at that point. Each manager
        // is fetched from vm(activity) separately.
        PreviewSurface(
            // navigator and manager
            navigatorLazy = { activity.composeNavigator!! },
            previewManager = vm(activity).previewManager,
            sizeManager = vm(activity).sizeManager,
            previewGestureManager = vm(activity).previewGestureManager,
            toolbarManager = vm(activity).toolbarManager,
            progressManager = vm(activity).progressManager,
            errorManager = vm(activity).errorManager,
            timelineManager = vm(activity).timelineManager,
            editClipManager = vm(activity).editClipManager,
            textManager = vm(activity).textManager,
            stickerManager = vm(activity).stickerManager,
            clipsManager = vm(activity).clipsManager,
            durationManager = vm(activity).durationManager,
            saveDraftManager = vm(activity).saveDraftManager,
            volumeManager = vm(activity).volumeManager,
            providerDimension = vm(activity).previewDimensionProvider,
            scope = vm(activity).scope,
            initExport = { vm(activity).initPlayback(it) }
        )
    }
}
