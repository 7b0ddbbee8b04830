/*
 * Names two kinds of feed download, Normal and Share, without data.
 */
package com.ixdenex.android.app.ui.screen.feed.core

enum class FeedDownloadType {
    Normal,
    Share
}
