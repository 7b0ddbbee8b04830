/*
 * Declares a sealed base type for hashtag lomotif results, with no members of its own.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

sealed class HashtagLomotifsResult
