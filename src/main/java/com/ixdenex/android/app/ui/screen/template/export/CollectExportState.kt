/*
 * Binds export UI state to the fragment's views while owner is at least minActiveState.
 * repeatOnLifecycle starts collecting flow when that state is reached, cancels when the owner
 * drops below it, and restarts on return. Each emitted state is applied in a child coroutine on
 * collectContext, so pending updates are cancelled along with the collection.
 */
package com.ixdenex.android.app.ui.screen.template.export

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@PublishedApi
internal suspend fun TemplateExportFragment.collectExportState(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    flow: Flow<TemplateExportViewModel.ExportUiState>,
    collectContext: CoroutineContext,
) {
    owner.repeatOnLifecycle(state = minActiveState){
        flow.collect { value ->
            launch(context = collectContext) {
                value.run {
                    exportBinding.saveGalleryPanel.isSelected = saveToLocal
                    // The selector is marked selected when the export is not private.
                    exportBinding.privacySelector.isSelected = !isPrivate
                    exportBinding.selectedVideoCategory.text = categories
                    exportBinding.selectedChannel.text = channels
                    exportBinding.selectedPrivacy.text = privacyText
                }
            }
        }
    }
}
