/*
 * Names five kinds of music sections; ordinal follows declaration order.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global.data

enum class Type {
    Featured,
    FeaturedPlaylist,
    Trending,
    FeaturedArtist,
    MelodiePlaylist,
}
