/*
 * Keeps the current search term in a ViewModel and exposes it as read-only LiveData.
 */
package com.ixdenex.android.app.ui.screen.discovery.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SearchTermViewModel : ViewModel() {
    private val searchTerm = MutableLiveData<String>()

    fun getSearchTerm():LiveData<String>{
        return searchTerm
    }
    fun setSearchTerm(searchTerm: String){
        // Assigning value delivers the term to observers and must run on the main thread.
        this.searchTerm.value = searchTerm
    }

}
