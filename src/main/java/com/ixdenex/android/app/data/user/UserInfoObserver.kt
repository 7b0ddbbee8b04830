/*
 * Callback that receives each new login state from the registry.
 */
package com.ixdenex.android.app.data.user

interface UserInfoObserver {
    fun onUserInfoChanged(state: UserInfoState)
}
