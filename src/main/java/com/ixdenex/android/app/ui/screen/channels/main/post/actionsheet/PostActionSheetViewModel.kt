/*
 * Builds a share link for the channel post kept in saved state and reports progress to the UI
 * through LiveData, with each state wrapped in a OneTimeEvent. shareChannelPost first posts
 * Loading and then asks ShareLinkGenerator for a link that targets the post's channel id and post
 * id. On success it records the chosen option as recent and posts Ready with the item and URL. If
 * the link fails with a domain exception, it posts Failed with that exception's code.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.actionsheet

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event2.OneTimeEvent
import app.event2.postEvent
import com.ixdenex.android.app.ui.screen.feed.ShareUtils
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.domain.usecase.util.generateShareLink
import kotlinx.coroutines.launch
import sharesheet.ShareSection

@HiltViewModel
class PostActionSheetViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val shareContent: ShareLinkGenerator
) : ViewModel() {
    /**
     * Read lazily on the first share call, not when the view model is built; the !! throws if the
     * "post" key is absent from saved state.
     */
    private val channelPost by lazy { savedStateHandle.get<ChannelPost>("post")!! }

    sealed class ShareState {
        object Loading : ShareState()
        data class Ready(val actionSheetItem: ShareSection.ShareAction, val url: String) : ShareState()
        data class Failed(val errorCode: Int) : ShareState()
    }

    private val mutableState = MutableLiveData<OneTimeEvent<ShareState>>()
    val state: LiveData<OneTimeEvent<ShareState>> = mutableState

    fun shareChannelPost(actionSheetItem: sharesheet.ShareSection.ShareAction) {
        viewModelScope.launch {
            mutableState.postEvent(ShareState.Loading)
            val target = ShareLinkGenerator.ShareTarget.Post(channelPost.channelId, channelPost.postId)
            try {
                val url = shareContent.generateShareLink(target)
                // The option is saved as recent only after a link was produced, so a failed
                // attempt is not remembered.
                ShareUtils.saveRecentShareOption(actionSheetItem.id)
                mutableState.postEvent(
                    ShareState.Ready(actionSheetItem, url)
                )
            } catch (e: BaseDomainException) {
                // Only BaseDomainException is turned into a Failed state; any other exception
                // leaves the coroutine without posting a result.
                mutableState.postEvent(ShareState.Failed(e.code))
            }
        }
    }
}
