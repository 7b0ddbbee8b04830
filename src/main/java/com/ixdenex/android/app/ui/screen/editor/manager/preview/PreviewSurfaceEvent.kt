package com.ixdenex.android.app.ui.screen.editor.manager.preview

import android.view.SurfaceView

/**
 * Events of the preview's render surface, handed to PreviewUiStateManager.handleSurfaceEvent.
 */
sealed interface PreviewSurfaceEvent {
    /** The preview view's surface is ready: the player renders into [surface]. */
    data class Available(val surface: SurfaceView) : PreviewSurfaceEvent
}
