/*
 * Sealed base for post list entries, each carrying a Serializable postId.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list

import java.io.Serializable

sealed class ChannelPostViewItem(val postId: String) : Serializable
