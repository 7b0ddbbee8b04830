/*
 * Runs a location search for a keyword in viewModelScope and publishes the result list, wrapped in
 * a UserLomotifsEvent, through a view-state flow that the UI observes as LiveData. Before
 * searching, it checks the device network type and fails the state with NoConnectionException
 * instead of querying.
 */
package com.ixdenex.android.app.ui.screen.social.location

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.search2.LocationSearchSource
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

@HiltViewModel
class SearchLocationViewModel @Inject constructor(private val searchLocation: LocationSearchSource, @ApplicationContext val context: Context) : BaseViewModel<Nothing>() {
    private val viewState = MutableViewStateFlow<UserLomotifsEvent>()
    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    val stateLiveData: LiveData<ViewState<UserLomotifsEvent>> = viewState.asLiveData()

    /**
     * Each call starts its own coroutine, and no earlier search is cancelled.
     */
    fun loadSearchLocations(keyword: String) {
        viewModelScope.launch {
            val type = DeviceUtils.getNetworkType(context)
            // "-" means there is no network connection
            if (type == "-") {
                // The search source is never called here, so going offline produces an error state
                // and no request.
                viewState.fail(NoConnectionException)
            } else {
                val list = searchLocation.searchLocations(keyword)
                // An empty result is still wrapped and passed to update.
                viewState.update { UserLomotifsEvent(list) }
            }
        }
    }
}
