/*
 * A single app-wide MutableLiveData that holds an edited ChannelPost, wrapped as a one-time event.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.edit

import androidx.lifecycle.MutableLiveData
import app.event2.OneTimeEvent
import com.ixdenex.android.domain.entity.social.channels.ChannelPost

object ChannelPostEditLiveData : MutableLiveData<OneTimeEvent<ChannelPost>>()
