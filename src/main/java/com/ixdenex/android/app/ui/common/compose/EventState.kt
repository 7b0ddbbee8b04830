package com.ixdenex.android.app.ui.common.compose

/**
 * Pairs a value with the callback passed in to clear it.
 */
data class EventState<T>(val value: T, val clear: () -> Unit)
