/*
 * Turns a SearchView's typed text into debounced LiveData.
 */
package com.ixdenex.android.app.data.util

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Text typed into the view is emitted only after 500 ms with no further change. The empty initial
 * value is emitted too, and repeated equal values are dropped. Calling this replaces any query
 * listener already set on the view.
 */
fun SearchView.createDebouncedQueryLiveData(): LiveData<String> {
    val queryFlow = MutableStateFlow("")

    val liveData = queryFlow
        .debounce(500)
        .distinctUntilChanged()
        .asLiveData()

    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        // Returns true so that submitting is treated as handled and produces no separate emission.
        override fun onQueryTextSubmit(query: String?): Boolean = true

        override fun onQueryTextChange(newText: String): Boolean {
            queryFlow.value = newText
            return true
        }
    })

    return liveData
}
