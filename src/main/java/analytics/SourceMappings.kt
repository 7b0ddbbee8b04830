/*
 * Translates domain-side origins (clip API source, carousel navigation source, feed type,
 * discovery search type) into the metrics Source attached to analytics events. Each function is a
 * plain when lookup. The media and discovery variants always return a Source, while the carousel
 * and feed variants return null for origins with no mapped Source, leaving callers to handle that
 * case.
 */
package analytics

import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ClipType
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.discovery.DiscoverySearchType
import com.ixdenex.android.domain.entity.social.feed.FeedType

/**
 * Any API source not listed falls back to Source.ClipApi.Others rather than null.
 */
fun Media.APISource.toSource(): Source {
    return when (this) {
        Media.APISource.CLIP_SEARCH -> Source.ClipApi.Search
        Media.APISource.DISCOVERY_SEARCH -> Source.ClipApi.DiscoverySearch
        Media.APISource.FAVOURITED_CLIPS -> Source.ClipApi.Favorite
        Media.APISource.FEATURED_CATEGORY -> Source.ClipApi.Featured
        Media.APISource.PAUSE_STATE_CLIPS -> Source.ClipApi.PauseState
        Media.APISource.TRENDING_CLIPS -> Source.ClipApi.Trending
        else -> Source.ClipApi.Others
    }
}

/**
 * clipType is compared against ClipType enum names as strings, so it must hold the exact name:
 * "TRENDING_CLIPS" gives ClipsDiscovery.Trending, while null or an unknown string gives null.
 */
fun CarouselNavigationSource.toSource(clipType: String?): Source? {
    return when (this) {
        // INVALID shares the clips-discovery branch, so its result depends only on clipType.
        CarouselNavigationSource.CLIPS_DISCOVERY, CarouselNavigationSource.INVALID -> when (clipType) {
            ClipType.CATEGORY_CLIPS.name -> Source.ClipsDiscovery.Featured
            ClipType.TRENDING_CLIPS.name -> Source.ClipsDiscovery.Trending
            ClipType.FAVORITE_CLIPS.name -> Source.ClipsDiscovery.Favorite
            ClipType.SEARCH_CLIPS.name, ClipType.SEARCH_CLIPS_HISTORY.name -> Source.ClipsDiscovery.Search
            else -> null
        }
        CarouselNavigationSource.DISCOVER_TAB_CLIPS -> Source.DiscoverySearch
        CarouselNavigationSource.USER_FAVORITED_CLIPS -> Source.UserFavoriteClips
        CarouselNavigationSource.IXDENEX_PAUSE_STATE_CLIPS -> Source.FeedClipsTab
        CarouselNavigationSource.CHANNEL_CLIPS -> Source.Channel.Clips
        else -> null
    }
}

/**
 * Several feed types collapse into one Source; for example, PROFILE_ITEM and PROFILE_LIKED_IXDENEX
 * both report Profile. Types not listed return null.
 */
fun FeedType.toSource(): Source? {
    return when (this) {
        FeedType.DISCOVERY,
        FeedType.PROFILE_DISCOVERY,
        FeedType.HASHTAG_DISCOVERY,
        FeedType.SONG_DETAILS_DISCOVERY -> Source.FeedFrom.Discover
        FeedType.FEATURED -> Source.FeedFrom.Featured
        FeedType.FOLLOWING -> Source.FeedFrom.Following
        FeedType.PROFILE,
        FeedType.PROFILE_ITEM,
        FeedType.PROFILE_LIKED_IXDENEX,
        FeedType.PROFILE_FAVORITE_IXDENEX -> Source.FeedFrom.Profile
        FeedType.SONG_DETAILS,
        FeedType.SONG_DETAILS_FEED -> Source.FeedFrom.Music
        FeedType.RECENT_CHANNEL,
        FeedType.TOP_CHANNEL,
        FeedType.UGCHANNEL -> Source.FeedFrom.Channel
        FeedType.RECENT_HASHTAG,
        FeedType.TOP_HASHTAG -> Source.FeedFrom.Hashtag
        FeedType.CLIP_DETAIL -> Source.FeedFrom.ClipDetail
        else -> null
    }
}

/**
 * The when has no else branch, so adding a new DiscoverySearchType value stops compilation until
 * it is mapped here.
 */
fun DiscoverySearchType.toSource(): Source {
    return when (this) {
        DiscoverySearchType.TOP -> Source.DiscoveryTab.Top
        DiscoverySearchType.HASHTAG -> Source.DiscoveryTab.Hashtag
        DiscoverySearchType.MUSIC -> Source.DiscoveryTab.Music
        DiscoverySearchType.CLIP -> Source.DiscoveryTab.Clips
        DiscoverySearchType.USER -> Source.DiscoveryTab.User
        DiscoverySearchType.CHANNEL -> Source.DiscoveryTab.Channel
    }
}
