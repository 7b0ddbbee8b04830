/*
 * Keeps the editor project, as a JSON string, across saved-state recreation of the owning
 * component. On ON_CREATE it registers itself with the owner's saved-state registry under a fixed
 * key and reads back any restored string. Only one instance can be registered per owner.
 */
package com.ixdenex.android.app.data.editor.asv

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

class EditorSavedStateProvider(registryOwner: SavedStateRegistryOwner) :
    SavedStateRegistry.SavedStateProvider {
    // Properties
    var projectJson: String? = null

    init {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Runs once per lifecycle. A missing restored bundle leaves projectJson null and
                // overwrites any value assigned before creation.
                if (event == Lifecycle.Event.ON_CREATE) {
                    val registry = registryOwner.savedStateRegistry
                    registry.registerSavedStateProvider("editor_provider", this@EditorSavedStateProvider)

                    // Consume restored states
                    projectJson = registry.consumeRestoredStateForKey("editor_provider")
                        ?.getString(KEY_PROJECT_JSON)
                }
            }
        }
        registryOwner.lifecycle.addObserver(observer)
    }

    /**
     * Saves whatever projectJson holds at save time, including null.
     */
    override fun saveState(): Bundle = bundleOf(
        KEY_PROJECT_JSON to projectJson
    )

    private companion object {
        private const val KEY_PROJECT_JSON = "key_project_json"
    }
}
