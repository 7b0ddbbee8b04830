/*
 * Feed attachment is either an author-named link or an absolute file path.
 */
package com.ixdenex.android.app.ui.screen.feed.core

sealed interface FeedAttachment {
    data class Link(val authorName: String, val url: String) : FeedAttachment
    data class FilePath(val absolutePath: String) : FeedAttachment
}
