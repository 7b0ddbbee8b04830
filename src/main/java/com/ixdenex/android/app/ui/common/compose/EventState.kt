package com.ixdenex.android.app.ui.common.compose

/**
 * Pairs a value (null when there is nothing to show) with the callback passed in to clear it.
 */
data class EventState<T>(val value: T?, val clear: () -> Unit)
