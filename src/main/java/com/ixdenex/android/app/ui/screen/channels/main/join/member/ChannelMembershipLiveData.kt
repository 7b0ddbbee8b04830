/*
 * A process-wide LiveData holding one-time channel membership events, shared by every observer.
 */
package com.ixdenex.android.app.ui.screen.channels.main.join.member

import androidx.lifecycle.MutableLiveData
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import app.event2.OneTimeEvent

object ChannelMembershipLiveData : MutableLiveData<OneTimeEvent<ChannelMembership?>>()
