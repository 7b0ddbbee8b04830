/*
 * Sets liked on every item with the given id and moves likesCount by one, e.g. 5 becomes 6 when
 * liking and 4 when unliking; other items are kept as they are.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

private class UpdateLikeStateLambda internal constructor(
    private val id: String,
    private val isLiked: Boolean,
) : (List<IxdenexInfo>) -> List<IxdenexInfo> {
    override fun invoke(lomotifs: List<IxdenexInfo>): List<IxdenexInfo> {
        return lomotifs.map {
            if (it.id == id) {
                it.copy(
                    liked = isLiked,
                    likesCount = if (isLiked) it.likesCount + 1 else it.likesCount - 1
                )
            } else {
                it
            }
        }
    }
}
