/*
 * Turns follower and following count events from the global event bus into LiveData for the user
 * list screen. Both subscriptions start in init and run in viewModelScope, so they end when the
 * ViewModel is cleared.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.event.FollowerCountUpdate
import app.event.FollowingCountUpdate
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MainUserListViewModel : BaseViewModel<Nothing>() {

    private val followingCountMutable = MutableLiveData<Int>()
    val followingCount: LiveData<Int> = followingCountMutable

    private val followersCountMutable = MutableLiveData<Int>()
    val followersCount: LiveData<Int> = followersCountMutable

    init {
        GlobalEventBus.listen(FollowingCountUpdate::class.java)
            .onEach { followingCountMutable.value = it.count }.launchIn(viewModelScope)
        GlobalEventBus.listen(FollowerCountUpdate::class.java)
            .onEach { followersCountMutable.value = it.count }.launchIn(viewModelScope)
    }
}
