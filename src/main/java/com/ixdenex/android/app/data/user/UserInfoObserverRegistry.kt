/*
 * Registers an observer and returns the login state at that moment.
 */
package com.ixdenex.android.app.data.user

interface UserInfoObserverRegistry {
    fun addObserver(observer: UserInfoObserver): UserInfoState
}
