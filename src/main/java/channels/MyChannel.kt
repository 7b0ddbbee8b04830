/*
 * Carries one channel's identity, ownership, category and count fields, with a nullable sort order
 * and pending status.
 */
package channels

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel.MyChannelOrderBy

data class MyChannel(
    val id: String,
    val ownerId: String,
    val description: String,
    val privacy: String,
    val imageUrl: String,
    val name: String,
    val memberCount: Int,
    val ixdenexCount: Int,
    val categoryName: String,
    val categorySlug: String,
    val role: String,
    val currentOrderBy: MyChannelOrderBy?,
    val pendingStatus: String?
) {
    /**
     * Computed on each read: memberCount 4 gives 5.
     */
    val memberCountPlusOne: Int
        get() = (memberCount + 1)
}
