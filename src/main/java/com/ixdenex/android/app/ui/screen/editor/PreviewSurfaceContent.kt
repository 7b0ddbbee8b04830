/*
 * Composable wrapper that renders PreviewSurface for an EditorActivity, taking every manager it
 * needs from the object returned by vm(activity). Each manager is looked up during composition, so
 * the surface shares state with the toolbar, timeline and other editor pieces that read the same
 * managers.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import com.ixdenex.android.app.ui.screen.editor.preview.PreviewSurface

@ExperimentalAnimationApi
@ExperimentalFoundationApi
internal class PreviewSurfaceContent(
    private val activity: EditorActivity
) {
    @Composable
    operator fun invoke() {
        PreviewSurface(
            // navigator and manager
            navController = { activity.navController!! },
            previewManager = vm(activity).previewManager,
            sizeUiStateManager = vm(activity).sizeManager,
            gestureUiStateManager = vm(activity).previewGestureUiStateManager,
            toolbarUiStateManager = vm(activity).toolbarManager,
            progressManager = vm(activity).progressManager,
            errorManager = vm(activity).errorManager,
            timelineStateManager = vm(activity).timelineManager,
            clipUiStateManager = vm(activity).editClipManager,
            textManager = vm(activity).textManager,
            stickerManager = vm(activity).stickerManager,
            clipsManager = vm(activity).clipsManager,
            durationManager = vm(activity).durationManager,
            saveDraftManager = vm(activity).saveDraftManager,
            volumeManager = vm(activity).volumeManager,
            previewDimensionProvider = vm(activity).previewDimensionProvider,
            scope = vm(activity).scope,
            onInit = { vm(activity).initPlayback(it) }
        )
    }
}
