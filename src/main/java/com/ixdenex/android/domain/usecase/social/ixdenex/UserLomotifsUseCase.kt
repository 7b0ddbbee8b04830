/*
 * Suspending loader for a username's lomotifs, paged by LoadListAction, that returns the items and
 * a nullable next-page string.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

interface UserLomotifsUseCase {
    suspend fun loadUserLomotifs(username: String, action: LoadListAction): Pair<List<IxdenexInfo>, String?>
}
