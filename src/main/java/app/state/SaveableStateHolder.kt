/*
 * Holds one saveable flag, false at start. Subclasses change it only through updateState, and
 * others observe it read-only.
 */
package app.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

abstract class SaveableStateHolder {
    private val mutableState = MutableStateFlow(false)
    val state: StateFlow<Boolean> = mutableState

    /**
     * update may rerun the lambda if another thread changed the value meanwhile.
     */
    protected fun updateState(isSaveable: (Boolean) -> Boolean) {
        mutableState.update { isSaveable(it) }
    }
}
