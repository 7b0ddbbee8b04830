/*
 * Keeps the channel search query. Each value from setQuery goes into a LiveData, and distinctQuery
 * only emits when a value differs from the one before it.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.ixdenex.android.mvvm.BaseViewModel

class ChannelSearchViewModel : BaseViewModel<Any>() {

    private val queryLiveData = MutableLiveData<String>()
    /**
     * A repeated identical query is not re-emitted. The value stays null before the first
     * setQuery.
     */
    val distinctQuery: LiveData<String> = queryLiveData.distinctUntilChanged()

    fun setQuery(query: String) {
        // Assigning value must happen on the main thread.
        queryLiveData.value = query
    }
}
