/*
 * Holds one channel search result as display strings plus nullable subscription and ownership
 * flags. isOwner defaults to false but can still be passed as null.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search

data class ChannelSearchItem(
    val id: String,
    val modelId: String,
    val ownerId: String,
    val privacy: String,
    val title: String,
    val displayCount: String,
    val category: String,
    val slug: String,
    val imageUrl: String,
    val subscribed: Boolean?,
    val isOwner: Boolean? = false,
    val created: String,
    val role: String
) {
    /**
     * Prints as Channel instead of the class name and lists all thirteen constructor fields in
     * declaration order.
     */
    override fun toString() =
        "Channel(id=$id, modelId=$modelId, ownerId=$ownerId, privacy=$privacy, title=$title, " +
            "displayCount=$displayCount, category=$category, slug=$slug, imageUrl=$imageUrl, " +
            "subscribed=$subscribed, isOwner=$isOwner, created=$created, role=$role)"
}
