/*
 * Holds the editor's current toolbar tab as observable state, starting at EditorTab, and logs
 * analytics for some tab switches. Callers turn a route string into a tab with fromRoute, then
 * pass the previous and next tabs to transition, which publishes the new state before logging.
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

import app.analytics.EventDispatcher
import app.analytics2.TemplateEditingEvent
import com.ixdenex.android.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject

class ToolbarManager @Inject constructor(
    private val eventTracker: EventDispatcher,
) {

    /**
     * Closed set of toolbar states; each object supplies its own route string and an optional
     * label resource.
     */
    sealed class EditorToolbar {
        open fun isVisible(): Boolean = true

        abstract fun labelRes(): Int?

        object EditorTab : EditorToolbar() {
            fun route() = "editor"
            override fun labelRes(): Int = R.string.label_template_editor
        }

        object VolumeTab : EditorToolbar() {
            fun route() = "volume"
            override fun labelRes(): Int = R.string.label_volume
        }

        object SuppressedToolbarState : EditorToolbar() {
            fun route() = "text"
            override fun labelRes(): Int = R.string.label_text
        }

        object EditTab : EditorToolbar() {
            fun route() = "edit"
            override fun labelRes(): Int = R.string.label_edit
        }

        object DisabledToolbarState : EditorToolbar() {
            fun route() = "crop"
            /**
             * Only this state hides the toolbar, and it has no label, so labelRes returns null.
             */
            override fun isVisible(): Boolean = false
            override fun labelRes(): Int? = null
        }

        companion object {
            /**
             * Compares the route against each object's route(), e.g. "crop" gives
             * DisabledToolbarState; null or any unlisted string throws, so a new object needs a
             * branch here.
             */
            fun fromRoute(route: String?): EditorToolbar {
                return when (route) {
                    EditorTab.route() -> EditorTab
                    SuppressedToolbarState.route() -> SuppressedToolbarState
                    EditTab.route() -> EditTab
                    VolumeTab.route() -> VolumeTab
                    DisabledToolbarState.route() -> DisabledToolbarState
                    else -> throw IllegalArgumentException()
                }
            }
        }
    }

    private val initialToolbar: EditorToolbar = EditorToolbar.EditorTab
    private val _state: MutableStateFlow<ToolbarUiState> = MutableStateFlow(ToolbarUiState(initialToolbar))
    val state: StateFlow<ToolbarUiState> = _state

    private fun trackTransition(from: EditorToolbar, to: EditorToolbar) {
        // Only four from/to pairs send an event, e.g. EditTab to VolumeTab sends VolumeClick;
        // reverse moves and other pairs send nothing.
        if (from is EditorToolbar.EditorTab && to is EditorToolbar.EditTab) {
            eventTracker.track(TemplateEditingEvent.EditTabClick)
        } else if (from is EditorToolbar.EditorTab && to is EditorToolbar.SuppressedToolbarState) {
            eventTracker.track(TemplateEditingEvent.TextTabClick)
        } else if (from is EditorToolbar.EditTab && to is EditorToolbar.DisabledToolbarState) {
            eventTracker.track(TemplateEditingEvent.CropClick)
        } else if (from is EditorToolbar.EditTab && to is EditorToolbar.VolumeTab) {
            eventTracker.track(TemplateEditingEvent.VolumeClick)
        }
    }

    fun transition(from: EditorToolbar, to: EditorToolbar) {
        // The logged event uses the caller's from argument, not the current _state value.
        _state.value = ToolbarUiState(to)
        trackTransition(from, to)
    }
}
