package com.ixdenex.android.app.ui.screen.save

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.framework.service.analytics.tracking.Tracker
import com.ixdenex.android.framework.ui.base.presenter.BasePresenter
import com.ixdenex.android.interactor.usecase.search.hashtag.SearchHashtags
import com.ixdenex.android.interactor.usecase.search.user.SearchUsers

class SaveIxdenexPresenter(
        private val searchHashtags: SearchHashtags,
        private val searchUsers: SearchUsers,
        private val tracker: Tracker
) : BasePresenter<SaveIxdenexView>(tracker) {

    enum class Search {
        NONE,
        HASHTAG,
        MENTION
    }

    /**
     * With NONE, onCaptionChanged sends no search at all.
     */
    var search: Search = Search.NONE

    fun onCaptionChanged(caption: String) {
        when (search) {
            Search.HASHTAG -> {
                // "hi #cat" gives "cat". With no '#', lastIndexOf is -1, so the whole caption
                // becomes the query. A caption ending in '#' gives an empty query and no request.
                val query = caption.substring(caption.lastIndexOf("#") + 1)
                if (query.isNotEmpty()) {
                    searchHashtags.search(query, HashtagSearchCallback(this))
                }
            }

            Search.MENTION -> {
                val query = caption.substring(caption.lastIndexOf("@") + 1)
                if (query.isNotEmpty()) {
                    // Every mention query is a REFRESH, never a paged load.
                    searchUsers.search(query, LoadListAction.REFRESH, UserSearchCallback(this))
                }
            }

            else -> {

            }
        }
    }
}
