/*
 * Suspending loader for one username's feed that returns a page of IxdenexInfo and a nullable
 * next-page string.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

interface UserFeedUseCase {
    suspend fun loadUserFeed(username: String, action: LoadListAction): Pair<List<IxdenexInfo>, String?>
}
