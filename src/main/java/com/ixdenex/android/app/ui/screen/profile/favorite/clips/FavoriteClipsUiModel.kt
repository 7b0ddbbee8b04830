/*
 * Pairs a list of favorite clip media with a hasMore flag.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.clips

import com.ixdenex.android.domain.entity.media.Media

data class FavoriteClipsUiModel(val favoriteClips: List<Media>, val hasMore: Boolean)
