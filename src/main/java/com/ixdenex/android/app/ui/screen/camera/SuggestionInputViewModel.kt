/*
 * Looks up hashtag or user suggestions for a caption being typed. loadSuggestions hands the
 * caption to a debouncer with a 1000 ms delay, and the block then reads searchState, which callers
 * set beforehand. From that state it picks the text after the last '#' or '@' and queries the
 * matching use case on the IO dispatcher. Callbacks post the current search state as a
 * OneTimeEvent when a search starts and post results to hashtags or users. A search that fails
 * posts nothing.
 */
package com.ixdenex.android.app.ui.screen.camera

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.endpoints.HashtagUserApi
import app.event2.OneTimeEvent
import app.service2.ServiceLocator
import com.ixdenex.android.app.data.usecase.social.channels.DiscoverySearchHashtagsUseCase
import com.ixdenex.android.app.data.usecase.social.user.SearchUserImpl
import com.ixdenex.android.app.util.coroutine.Debounce
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.HashtagSearchUseCase
import com.ixdenex.android.domain.usecase.social.user.GetUserList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SuggestionInputViewModel(app: Application) : AndroidViewModel(app) {

    companion object {}

    private val application: Application = app
    /**
     * Both use cases below are built on this one service instance.
     */
    private val socialService: HashtagUserApi =
        ServiceLocator.fromContext(app, HashtagUserApi::class.java)

    private val hashtagUseCase: HashtagSearchUseCase = DiscoverySearchHashtagsUseCase(socialService)
    private val userUseCase: GetUserList = SearchUserImpl(socialService)

    /**
     * Read inside the launched coroutine, not when loadSuggestions is called, so a change made
     * before the block runs decides which search happens.
     */
    var searchState = SearchState.NONE
    enum class SearchState {
        NONE, HASHTAG, MENTION
    }

    private val hashtagsLiveData = MutableLiveData<List<Hashtag>>()
    private val usersLiveData = MutableLiveData<List<User>>()
    /**
     * A search posts a new OneTimeEvent each time it starts, including when the state matches the
     * previous one.
     */
    private val mutableSearchState = MutableLiveData<OneTimeEvent<SearchState>>()

    val hashtags get() = hashtagsLiveData
    val users get() = usersLiveData

    val searchStateLiveData: LiveData<OneTimeEvent<SearchState>>
        get() = mutableSearchState

    /**
     * Tied to viewModelScope, so pending debounced work belongs to this ViewModel's scope.
     */
    private val debouncer = Debounce<String>(viewModelScope)

    /**
     * The block builds its keyword from the caption captured by this call.
     */
    fun loadSuggestions(caption: String) {
        debouncer.debounceExecute(1000, param = caption) {
            // Searches start on the IO dispatcher, so every LiveData update below uses postValue,
            // which works from any thread.
            viewModelScope.launch(Dispatchers.IO) {
                var keyword: String
                // NONE falls to the empty else branch, so no search runs and nothing is posted.
                when (searchState) {
                    SearchState.HASHTAG -> {
                        // Uses the text after the last '#'. "hi #cat" gives "cat" and "a #b #c"
                        // gives "c". With no '#', lastIndexOf is -1, so the whole caption is used.
                        keyword = caption.substring(caption.lastIndexOf("#") + 1)
                        // A caption ending in '#', such as "hi #", gives an empty keyword, so no
                        // search runs and the last posted hashtags stay in place.
                        if (keyword.isNotEmpty()) {
                            // REFRESH is always passed, and the next value in onSuccess is
                            // ignored, so only the first page of results is used.
                            hashtagUseCase.searchHashtags(
                                keyword,
                                LoadListAction.REFRESH,
                                object : HashtagSearchUseCase.HashtagListCallback {
                                    override fun onStart(keyword: String) {
                                        // Publishes the searchState as it is when the search
                                        // starts, which may differ from the one that chose this
                                        // branch. This runs on the IO coroutine, so it posts.
                                        mutableSearchState.postValue(OneTimeEvent(searchState))
                                    }

                                    override fun onSuccess(
                                        keyword: String,
                                        hashtags: List<Hashtag>,
                                        next: String?,
                                    ) {
                                        // Replaces the whole list rather than appending to it.
                                        hashtagsLiveData.postValue(hashtags)
                                    }

                                    // Errors are dropped, so observers keep the previous hashtag
                                    // list.
                                    override fun onError(keyword: String, error: BaseDomainException) {
                                    }
                                }
                            )
                        }
                    }
                    SearchState.MENTION -> {
                        // Same rule as hashtags, using the last '@'. "hey @ann" gives "ann".
                        keyword = caption.substring(caption.lastIndexOf("@") + 1)
                        // "hey @" gives an empty keyword, so no user search runs.
                        if (keyword.isNotEmpty()) {
                            userUseCase.getUserList(
                                keyword,
                                LoadListAction.REFRESH,
                                object : GetUserList.GetUserListCallback {
                                    override fun onStart(keyword: String) {
                                        // Posts the state as it is at this moment, as the hashtag
                                        // branch does.
                                        mutableSearchState.postValue(OneTimeEvent(searchState))
                                    }

                                    override fun onSuccess(
                                        keyword: String,
                                        users: List<User>,
                                        next: String?,
                                    ) {
                                        // Replaces the whole user list, and the next value is not
                                        // kept.
                                        usersLiveData.postValue(users)
                                    }

                                    // Errors are dropped, so observers keep the previous user
                                    // list.
                                    override fun onError(keyword: String, error: BaseDomainException) {
                                    }
                                }
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
