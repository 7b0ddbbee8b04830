/*
 * Handles the reply to a search refresh, the first page for a keyword. Success overwrites the
 * stored next-page URL on SearchUserImpl, which restarts paging for the new results, and forwards
 * the items with the keyword to the bound callback. Failure reports a BaseDomainException built
 * from the error code.
 */
package com.ixdenex.android.app.data.usecase.social.user

import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.user.GetUserList
import app.callback.BoundResponseHandler

class SearchUserRefreshCallback(
    binding: GetUserList.GetUserListCallback,
    private val searchUserImpl: SearchUserImpl,
    private val keyword: String
) :
    BoundResponseHandler<LoadableItemList<User>>(binding) {
    override fun onFailure(statusCode: Int, errorCode: Int, json: JsonObject?, t: Throwable) {
        // Smart-casts the bound callback for the call below
        binding as GetUserList.GetUserListCallback
        binding.onError(keyword, BaseDomainException(errorCode))
    }

    override fun onSuccess(
        statusCode: Int,
        data: LoadableItemList<User>?,
        headers: Map<String, String>
    ) {
        // Replaces any URL left from an earlier keyword, so a following MORE continues from this
        // search.
        searchUserImpl.nextUrl = data?.nextItemListUrl

        binding as GetUserList.GetUserListCallback
        // A null body yields an empty list for the caller.
        val list = data?.items ?: arrayListOf()
        binding.onSuccess(keyword, list, data?.nextItemListUrl)
    }
}
