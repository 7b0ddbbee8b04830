/*
 * Closed set of two Serializable singleton values, Normal and Revamp, naming feed UI variants.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import java.io.Serializable

sealed class FeedUiType : Serializable {
    object Normal : FeedUiType()
    object Revamp : FeedUiType()
}
