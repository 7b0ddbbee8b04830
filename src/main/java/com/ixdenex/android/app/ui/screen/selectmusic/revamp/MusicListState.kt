/*
 * Holds one music list's screen state as Compose snapshot state, so composables that read any
 * property recompose when it is reassigned.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicType
import com.ixdenex.android.mvvm.pagination.LoadingState

class MusicListState<T>(
    type: UserMusicType,
    isSearchMode: Boolean,
    loadingState: LoadingState,
    data: List<T>,
    filteredData: List<T>
) {
    var type by mutableStateOf(type)
    var isSearchMode by mutableStateOf(isSearchMode)
    var loadingState by mutableStateOf(loadingState)
    var data by mutableStateOf(data)
    var filteredData by mutableStateOf(filteredData)


    /**
     * Recomputed on every read, never stored: filteredData while isSearchMode is true, otherwise
     * data.
     */
    val items: List<T>
        get() = if (isSearchMode) filteredData else data
}
