/*
 * Holds the current login state in a StateFlow that starts as null until updateUser is first
 * called. updateUser maps a null user to LoggedOut and any other user to LoggedIn. At
 * construction, a collector launched in GlobalScope passes each non-null state to every registered
 * observer. getUserInfoFlow offers the same non-null states to flow collectors.
 */
package com.ixdenex.android.app.data.user

import com.ixdenex.android.domain.entity.social.user.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserInfoManagerImpl @Inject constructor() : UserInfoFlowProvider, UserInfoUpdateListener, UserInfoObserverRegistry {

    private val userInfoState = MutableStateFlow<UserInfoState?>(null)
    private val observers = CopyOnWriteArraySet<UserInfoObserver>()

    override fun addObserver(observer: UserInfoObserver): UserInfoState {
        observers.add(observer)
        // A state that has not been set yet is reported as LoggedOut.
        return userInfoState.value ?: UserInfoState.LoggedOut
    }

    override fun getUserInfoFlow(): Flow<UserInfoState?> = userInfoState.filterNotNull().map { it }

    override fun updateUser(user: User?) {
        Timber.Forest.e("User Info updates: $user")
        userInfoState.value = if (user == null) {
            UserInfoState.LoggedOut
        } else {
            UserInfoState.LoggedIn(user = user)
        }
    }

    init {
        userInfoState.onEach { state ->
            Timber.Forest.e("User Info changes : $state")

            // The initial null is skipped. Because this is a StateFlow, assigning a value equal to
            // the current one emits nothing, so a repeated LoggedOut reaches observers only once.
            state ?: return@onEach
            for (observer in observers) {
                observer.onUserInfoChanged(state)
            }
        }.launchIn(GlobalScope)
    }
}
