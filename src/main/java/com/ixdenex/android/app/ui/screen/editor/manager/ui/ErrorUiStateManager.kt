/*
 * Shares one error channel per activity-retained scope: pushError stores the latest throwable, and
 * errorFlow hands it to each collector.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class ErrorUiStateManager @Inject constructor() {
    private val stateFlow = MutableStateFlow<Throwable?>(null)

    // The initial null is skipped so only pushed errors are emitted.
    val errorFlow: Flow<Throwable> = stateFlow.filterNotNull().distinctUntilChanged { old, new -> old == new }

    /**
     * Pushing the same instance again emits nothing, since StateFlow skips equal values and
     * Throwable compares by reference.
     */
    fun pushError(throwable: Throwable) {
        stateFlow.value = throwable
    }
}
