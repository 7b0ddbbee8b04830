/*
 * Joins the signed-in user to a channel and publishes the outcome. joinChannel first checks login,
 * then builds a ChannelMembership from the channel id and the user id and sends it through the
 * membership use case. After that it loads the channel details and tracks a join event on a
 * best-effort basis, stores the result in the view state and posts a global subscription event.
 * Failures of the membership update go to viewState.fail, and observers read every outcome through
 * viewStateLiveData.
 */
package com.ixdenex.android.app.ui.screen.channels.main.join.member

import analytics.Analytics
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.usecase.social.channels.ChannelByIdUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUpdateUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import app.event.SubscribedChannelFromChannelDetail
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.analytics.events.ChannelEvent
import app.user.currentUserId

class BecomeChannelMemberViewModel(
    private val getChannelDetails: ChannelByIdUseCase,
    private val joinChannel: ChannelMembershipUpdateUseCase
) : BaseViewModel<Any>() {
    private val viewState = MutableViewStateFlow<CarouselAction>()
    val viewStateLiveData = viewState.asLiveData()

    /**
     * The returned Job belongs to the outer launch, but the work runs in a separate launch on
     * viewModelScope, so joining or cancelling that Job does not cover the join itself.
     */
    fun joinChannel(source: Source?, channelId: String) = viewModelScope.launch(Dispatchers.Main) {
        viewModelScope.launch {
            // A logged-out user gets AuthenticationFailException in the view state, and no use
            // case is called.
            if (!isUserLoggedIn()) {
                viewState.fail(AuthenticationFailException)
                return@launch
            }

            // A logged-in check that still yields no user returns silently, leaving the view state
            // unchanged.
            val currentUser = getCurrentUser() ?: return@launch
            val membership = ChannelMembership(channelId, currentUser.id)

            try {
                val result = joinChannel.updateMembership(membership)
                // The details lookup and tracking run after the membership update. If either
                // throws, it is ignored, since the user has already joined.
                try {
                    val channel = getChannelDetails.getChannel(channelId)
                    Analytics.getEventTrackers().track(
                        ChannelEvent.ChannelItemEvent.Join(
                            channelData = channel,
                            joiningUserId = currentUserId(),
                            actionSource = source
                        )
                    )
                } catch (e: Exception) {
                    // Cancellation is rethrown so that scope cancellation is not swallowed by the
                    // best-effort block.
                    if (e is CancellationException) throw e
                }
                // This is reached only after updateMembership returned, so observers see a
                // CarouselAction only for a completed join.
                viewState.update {
                    CarouselAction(result)
                }
                GlobalEventBus.post(SubscribedChannelFromChannelDetail(true, channelId))
            } catch (e: Throwable) {
                viewState.fail(e)
            }
        }
    }
}
