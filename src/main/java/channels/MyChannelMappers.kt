/*
 * Converts a channel into the domain channel type, keeping only id, owner, name, privacy and
 * category.
 */
package channels

import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel

fun MyChannel.toUgChannel(): UGChannel = UGChannel(
    id = id,
    ownerId = ownerId,
    name = name,
    privacy = privacy,
    category = ChannelCategory(categorySlug, categoryName)

)
