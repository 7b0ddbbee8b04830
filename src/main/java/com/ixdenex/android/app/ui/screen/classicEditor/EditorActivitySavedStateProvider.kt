/*
 * Keeps the editor's draft and its new-draft flag across recreation of the owner through the
 * owner's SavedStateRegistry. When the owner's lifecycle reaches ON_CREATE, the provider registers
 * itself and copies any restored bundle into its fields, and saveState writes those fields back,
 * so restored values appear only after ON_CREATE.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import com.ixdenex.android.domain.entity.editor.Draft

class EditorActivitySavedStateProvider(registryOwner: SavedStateRegistryOwner) :
    SavedStateRegistry.SavedStateProvider {

    companion object {
        private const val KEY = "classic_editor_activity_provider"
        private const val IS_NEW_DRAFT_KEY = "key_is_new_draft"
        private const val DRAFT_KEY = "key_draft"

    }

    var isNewDraft: Boolean? = null
    var draft: Draft = Draft()

    init {
        registryOwner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_CREATE) {
                    registryOwner.savedStateRegistry.run {
                        registerSavedStateProvider(KEY, this@EditorActivitySavedStateProvider)
                        consumeRestoredStateForKey(KEY)?.apply {
                            // getBoolean yields false when no boolean is stored, so a null flag
                            // comes back as false.
                            isNewDraft = getBoolean(IS_NEW_DRAFT_KEY)
                            // If the stored value is not a Draft, the current draft is kept.
                            draft = getSerializable(DRAFT_KEY) as? Draft ?: draft
                        }
                    }
                }
            }
        )
    }

    override fun saveState(): Bundle {
        return bundleOf(
            IS_NEW_DRAFT_KEY to isNewDraft,
            DRAFT_KEY to draft
        )
    }
}
