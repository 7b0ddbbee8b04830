/*
 * Pairs a page of media with a flag saying whether more remain.
 */
package app.event

import com.ixdenex.android.domain.entity.media.Media

data class CarouselLoadMorePauseStateClipsPayLoad(
    var data: List<Media>,
    var hasMore: Boolean
)
