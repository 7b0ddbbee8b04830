/*
 * Holds recommended songs as a paged list, built by running the refresh use case through a Pager
 * and mapping each entry to a MusicItem with MusicItemMapper. Hilt also injects the favorite and
 * unfavorite gateways. A private loading flag is kept beside the list and exposed internally as a
 * read-only StateFlow.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryRefreshUseCase
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.pagination.Pager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class RecommendedListViewModel @Inject constructor(
    private val getRecommendedSongs: MusicDiscoveryRefreshUseCase,
    private val favoriteMusic: FavoriteMusicDiscoveryGateway,
    private val unfavoriteMusic: UnfavoriteMusicDiscoveryGateway,
    private val musicItemMapper: MusicItemMapper,
) : BaseViewModel<Any>() {

    /**
     * The mapper is applied to each entry the pager receives from the refresh use case.
     */
    private val _recommendedMusic = Pager<MusicItem>().consume(getRecommendedSongs) {
        musicItemMapper.fromEntry(it)
    }

    private val loadingState = MutableStateFlow<Boolean>(false)
    private val loading = loadingState.asStateFlow()
}
