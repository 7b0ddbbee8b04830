/*
 * A HashtagInfoEvent carrying the chosen share action and the URL to share.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import sharesheet.ShareSection

data class ShowShareableLink(
    val clickedItem: ShareSection.ShareAction,
    val url: String,
) : HashtagInfoEvent()
