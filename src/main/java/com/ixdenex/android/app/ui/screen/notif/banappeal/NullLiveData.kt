package com.ixdenex.android.app.ui.screen.notif.banappeal

import androidx.lifecycle.c0_2
import app.event2.OneTimeEvent

/**
 * A single shared instance, so every reference observes the same object.
 */
object NullLiveData : c0_2<OneTimeEvent<String>>()
