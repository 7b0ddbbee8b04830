/*
 * Shared live data through which a newly created channel post is announced to observers outside
 * the create screen.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.create

import androidx.lifecycle.MutableLiveData
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import app.event2.OneTimeEvent

object PostCreatedSignal : MutableLiveData<OneTimeEvent<out ChannelPost>>()
