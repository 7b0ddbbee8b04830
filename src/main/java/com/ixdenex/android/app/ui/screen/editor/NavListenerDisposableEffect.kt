/*
 * Keeps the editor toolbar and preview playback in step with navigation. Used as a
 * DisposableEffect body, it registers a destination listener on the NavHostController and returns
 * a result whose dispose removes that listener, so each effect owns exactly one listener. On each
 * destination change the route is mapped to an EditorTool and selected in the toolbar manager. The
 * preview state is then updated on the main thread from the old and new tools.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import editor.toolbar.EditorTool

@ExperimentalAnimationApi
@ExperimentalFoundationApi
internal class NavListenerDisposableEffect(
    private val controller: NavHostController,
    private val activity: EditorActivity
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        val listener =
            NavController.OnDestinationChangedListener { _, destination, _ ->
                val prev = vm(activity).toolbarManager.state.value.editorToolbar
                val next = EditorTool.fromRoute(destination.route)
                vm(activity).toolbarManager.selectTool(next)

                // Update Playback state where needed
                val subScope = vm(activity).scope
                subScope.launch(Dispatchers.Main) {
                    activity.updatePreviewState(
                        initial = prev,
                        newTool = next,
                    )
                }
            }
        // Add the listener
        controller.addOnDestinationChangedListener(listener)

        /**
         * Remember to clean up your effect by return the disposable interface.
         */
        return object :
            DisposableEffectResult {
            override fun dispose() {
                controller.removeOnDestinationChangedListener(listener)
            }
        }
    }
}
