/*
 * A single process-wide MutableLiveData that carries OneTimeEvent<String> values.
 */
package com.ixdenex.android.app.ui.screen.notif.banappeal

import androidx.lifecycle.MutableLiveData
import app.event2.OneTimeEvent

object NullLiveData : MutableLiveData<OneTimeEvent<String>>()
