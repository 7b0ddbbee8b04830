/*
 * Maps an editor tool to an optional analytics event, tracks it, then navigates to the tool's
 * route. Navigation goes through an event cutter built lazily with 500L. Tracking runs on every
 * call, before and outside that cutter.
 */
package com.ixdenex.android.app.ui.screen.editor.navigation

import analytics.Analytics
import androidx.navigation.NavController
import com.ixdenex.android.app.util.ui.EventCutter
import com.ixdenex.android.app.util.ui.createEventCutter
import com.ixdenex.android.component.metrics.events.types.editor.EditorEvent
import analytics.editor.EditorAnalyticsEvent
import analytics.editor.FilterEditorEvent
import analytics.editor.SizeEditorEvent
import analytics.editor.StickerEditorEvent
import analytics.editor.TextEditorEvent
import editor.toolbar.EditorTool

class EditorToolsNavigator(val navController: NavController) {
    /**
     * Built on the first navigateTo call, then shared by all later calls on this navigator.
     */
    private val eventsCutter by lazy { EventCutter.createEventCutter(500L) }

    fun navigateTo(editorTool: EditorTool) {
        // Paired tools such as Text and AddText report the same event. Unlisted tools yield null
        // and are navigated to without tracking.
        val eventToTrack =
            when (editorTool) {
                EditorTool.Duration2 -> EditorAnalyticsEvent.EditorPressDuration
                EditorTool.Music -> EditorEvent.EditorPressMusic
                EditorTool.Text, EditorTool.AddText -> TextEditorEvent.EditorPressTextEvent
                EditorTool.Stickers, EditorTool.StickersSheet -> StickerEditorEvent.EditorPressStickerEvent
                EditorTool.Filters -> FilterEditorEvent.EditorPressFilterEvent
                EditorTool.Size2 -> SizeEditorEvent.EditorPressSizeEvent
                else -> null
            }
        eventToTrack?.let { trackEvent ->
            Analytics.getEventTrackers().track(trackEvent)
        }
        // Only the navigate call sits inside the cutter, so the cutter never affects whether the
        // event was tracked.
        eventsCutter.cut {
            navController.navigate(editorTool.route)
        }
    }

    companion object
}
