package com.ixdenex.android.app.ui.screen.save

import app.mvp.MvpView
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException

/**
 * The caption screen that [SaveIxdenexPresenter] drives: it shows the hashtag and mention
 * suggestions for the word being typed.
 */
interface SaveIxdenexView : MvpView {
    fun onHashtagSuggestions(keyword: String, hashtags: List<Hashtag>)

    fun onUserSuggestions(keyword: String, users: List<User>)

    fun onSuggestionsFailed(keyword: String, error: BaseDomainException)
}
