package com.ixdenex.android.app.ui.common.util

import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.UninitializedPropertyAccessException

/**
 * Helper for saving and restoring the layout state of a [RecyclerView].
 *
 * Registers with the lifecycle and savedStateRegistry of the provided [SavedStateRegistryOwner]
 * and keeps the layout manager state of the attached RecyclerView.
 */
class LayoutStateSaver(private val registryOwner: SavedStateRegistryOwner) : SavedStateRegistry.SavedStateProvider {

    private var layoutState: Parcelable? = null
    private var recyclerView: RecyclerView? = null

    init {
        // The observer calls the companion handler with this saver, so every lifecycle event is
        // routed there.
        registryOwner.lifecycle.addObserver(LifecycleEventObserver { owner, event ->
            onLifecycleEvent(this, owner, event)
        })
    }

    companion object {

        private fun onLifecycleEvent(saver: LayoutStateSaver, owner: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    val registry = saver.registryOwner.savedStateRegistry

                    // Registering twice under the same key throws, so this must run once per
                    // registry.
                    registry.registerSavedStateProvider(
                        "staggered_grid_layout_provider", // key
                        saver // provider
                    )

                    // Returns a bundle only when state was saved earlier, and only on the first
                    // call; otherwise layoutState becomes null.
                    saver.layoutState = registry.consumeRestoredStateForKey("staggered_grid_layout_provider")?.run {
                        this.getParcelable<Parcelable>("layout_state")
                    }
                }

                Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY -> {
                    // Drops the view reference so the RecyclerView is not held beyond its visible
                    // lifetime.
                    saver.recyclerView = null
                }

                Lifecycle.Event.ON_PAUSE -> {
                    // Saved here, before ON_STOP clears the RecyclerView reference.
                    try {
                        // With no RecyclerView attached the earlier state is kept.
                        saver.recyclerView?.let { saver.layoutState = it.layoutManager?.onSaveInstanceState() }
                    } catch (error: UninitializedPropertyAccessException) {
                        throw Throwable("attachToRecyclerView must be called", error)
                    }
                }

                else -> {
                    // Ignored Event
                }
            }
        }
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        // PREVENT keeps the adapter's automatic restoration from applying; this class holds the
        // layout state instead. With no adapter set, the policy is left unchanged.
        recyclerView.adapter?.run {
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        }
        this.recyclerView = recyclerView
    }

    // Saves the layout state which is fetched from the RecyclerView when Lifecycle.Event.ON_PAUSE is called.
    override fun saveState() = bundleOf("layout_state" to layoutState)

    val getLayoutState: Parcelable?
       get() = layoutState
}
