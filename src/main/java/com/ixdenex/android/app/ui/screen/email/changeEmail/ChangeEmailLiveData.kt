/*
 * A single app-wide LiveData holding one-time events with a String payload.
 */
package com.ixdenex.android.app.ui.screen.email.changeEmail

import androidx.lifecycle.MutableLiveData
import app.event2.OneTimeEvent

object ChangeEmailLiveData : MutableLiveData<OneTimeEvent<String>>()
