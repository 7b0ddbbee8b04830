/*
 * Turns caption edits into live suggestion searches. The search mode, set from outside, picks a
 * hashtag search, a user search or none. Each search uses LoadListAction.REFRESH and a callback
 * that holds this presenter.
 */
package com.ixdenex.android.app.ui.screen.save

import app.mvp.WeakRefViewPresenter
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.usecase.social.channels.HashtagSearchUseCase
import com.ixdenex.android.domain.usecase.social.user.GetUserList

class SaveIxdenexPresenter(
        private val searchHashtags: HashtagSearchUseCase,
        private val searchUsers: GetUserList
) : WeakRefViewPresenter<SaveIxdenexView>() {

    enum class Search {
        NONE,
        HASHTAG,
        MENTION
    }

    var search: Search = Search.NONE

    fun onCaptionChanged(caption: String) {
        when (search) {
            Search.HASHTAG -> {
                // lastIndexOf gives -1 when the caption has no #, so the query is then the whole
                // caption. For "hi #cat" the query is "cat". For "hi #" it is empty and no search
                // runs.
                val query = caption.substring(caption.lastIndexOf("#") + 1)
                if (query.isNotEmpty()) {
                    searchHashtags.searchHashtags(query, LoadListAction.REFRESH, HashtagSearchCallback(this))
                }
            }

            Search.MENTION -> {
                val query = caption.substring(caption.lastIndexOf("@") + 1)
                if (query.isNotEmpty()) {
                    searchUsers.getUserList(query, LoadListAction.REFRESH, UserSearchCallback(this))
                }
            }

            else -> {

            }
        }
    }
}
