/*
 * Collects text UI state events for as long as the owner's lifecycle is at least the given state,
 * and shows the edit dialog on the fragment's child fragment manager for each Edit state. When the
 * dialog is dismissed, the edited text is composed as a TextInfoChanged action into the fragment's
 * text view model state manager and then reported to debug analytics, in that order.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiState
import com.ixdenex.android.domain.entity.editor.TextInfo2
import com.ixdenex.android.domain.entity.editor.toDraftModel
import com.ixdenex.android.editor.domainEditor.text.TextAction.TextInfoChanged
import event.ResultEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// Opens the edit dialog for edit states and applies the edited text when it is not blank.
internal suspend fun collectTextEvents(
        fragment: TextOptionFragment,
        owner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        flow: Flow<ResultEvent<TextUiState>>) {
    // repeatOnLifecycle suspends the caller until the owner is destroyed, restarting collection
    // each time the state is reached and cancelling it when it drops below.
    owner.repeatOnLifecycle(minActiveState) {
        flow
                .collect {
                    // Only Edit is handled; every other state is ignored.
                    when (val result = it.data) {
                        is TextUiState.Edit -> {
                            EditorEditTextDialog
                                .show(fragment.childFragmentManager, result.info)
                                .setTextEditListener(object :EditorEditTextDialog.OnTextEditListener {
                                    // Receives the dialog's text info when the dialog is
                                    // dismissed.
                                    override fun onDismissListener(info: TextInfo2) {
                                        // Blank text such as "  " is dropped, so no action is
                                        // composed and nothing is tracked.
                                        info.takeIf { it.text.isNotBlank() }?.let {
                                            // The fragment's lifecycleScope cancels this work if
                                            // the fragment is destroyed.
                                            fragment.lifecycleScope.launch {
                                                fragment.textViewModel.textUiStateManager.compose(
                                                    TextInfoChanged(it)
                                                )
                                                // Runs only after compose returns, using the draft
                                                // model of the same info.
                                                DebugAnalytics.trackEditedText(
                                                    it.toDraftModel()
                                                )
                                            }
                                        }
                                    }
                                })
                        }
                    }
                }
    }
}
