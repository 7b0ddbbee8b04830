/*
 * Chooses whether media are listed as songs, albums or artists.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local

enum class UserMusicType {
    Song,
    Album,
    Artist,
}
