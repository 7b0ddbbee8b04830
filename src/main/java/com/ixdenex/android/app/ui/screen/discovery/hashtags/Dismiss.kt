/*
 * A HashtagInfoEvent with no data, shared as one instance.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

object Dismiss : HashtagInfoEvent()
