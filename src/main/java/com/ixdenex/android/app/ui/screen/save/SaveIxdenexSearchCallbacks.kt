/*
 * Two adapters turn the search use cases' callbacks into calls on the presenter's view. Each
 * success passes on the typed keyword with its results, and each error passes on the keyword with
 * the exception. Because the keyword travels with every answer, the view can tell which typed word
 * a reply belongs to.
 */
package com.ixdenex.android.app.ui.screen.save

import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.HashtagSearchUseCase
import com.ixdenex.android.domain.usecase.social.user.GetUserList

/**
 * Hands the hashtag search results of [SaveIxdenexPresenter.onCaptionChanged] to its view.
 */
class HashtagSearchCallback(private val presenter: SaveIxdenexPresenter) : HashtagSearchUseCase.HashtagListCallback {
    /**
     * Start is ignored, so the view gets no loading state from the hashtag search.
     */
    override fun onStart(keyword: String) {}

    /**
     * The next cursor is not passed on, so the view gets no way to ask for a further page.
     */
    override fun onSuccess(keyword: String, hashtags: List<Hashtag>, next: String?) {
        presenter.view.onHashtagSuggestions(keyword, hashtags)
    }

    override fun onError(keyword: String, error: BaseDomainException) {
        presenter.view.onSuggestionsFailed(keyword, error)
    }
}

/**
 * Hands the mention (user) search results of [SaveIxdenexPresenter.onCaptionChanged] to its view.
 */
class UserSearchCallback(private val presenter: SaveIxdenexPresenter) : GetUserList.GetUserListCallback {
    /**
     * Start is ignored here too, so the mention search shows no loading state.
     */
    override fun onStart(username: String) {}

    /**
     * The next URL is dropped, so the user suggestions stop at this page.
     */
    override fun onSuccess(username: String, users: List<User>, nextUrl: String?) {
        presenter.view.onUserSuggestions(username, users)
    }

    override fun onError(username: String, e: BaseDomainException) {
        presenter.view.onSuggestionsFailed(username, e)
    }
}
