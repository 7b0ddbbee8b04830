/*
 * Exposes the user login state as a flow that collectors can subscribe to.
 */
package com.ixdenex.android.app.data.user

import kotlinx.coroutines.flow.Flow

interface UserInfoFlowProvider {
    fun getUserInfoFlow(): Flow<UserInfoState?>
}
