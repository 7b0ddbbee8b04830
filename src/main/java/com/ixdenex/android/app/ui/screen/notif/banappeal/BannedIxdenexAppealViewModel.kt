/*
 * Sends a ban appeal through IxdenexAppealUseCase and gives the UI the outcome as LiveData of
 * ViewState<Unit>.
 */
package com.ixdenex.android.app.ui.screen.notif.banappeal

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexAppealUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState

class BannedIxdenexAppealViewModel(
    private val postBanAppeal: IxdenexAppealUseCase
) : BaseViewModel<Unit>() {

    private val viewState: MutableViewStateFlow<Unit> = MutableViewStateFlow()

    /**
     * Each read calls asLiveData again, which builds a new LiveData over the same state flow.
     */
    val stateLiveData: LiveData<ViewState<Unit>>
        get() = viewState.asLiveData()

    /**
     * Inside the block, postBanAppeal means the constructor property, not this function. The call
     * runs in viewModelScope with viewState passed to launchAndEmit.
     */
    fun postBanAppeal(ixdenexId: String, appeal: String) = viewModelScope.launchAndEmit(viewState) {
        postBanAppeal.appealIxdenex(ixdenexId, appeal)
    }
}
