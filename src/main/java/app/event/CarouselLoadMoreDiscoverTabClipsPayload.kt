/*
 * Holds one page of media found for a search term and type, plus whether more pages remain.
 */
package app.event

import com.ixdenex.android.domain.entity.media.Media

data class CarouselLoadMoreDiscoverTabClipsPayload(
    var searchTerm: String?,
    var searchType: String,
    var data: List<Media>,
    var hasMore: Boolean
)
