/*
 * Sealed base for hashtag info events, so a when over them can be exhaustive.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

sealed class HashtagInfoEvent
