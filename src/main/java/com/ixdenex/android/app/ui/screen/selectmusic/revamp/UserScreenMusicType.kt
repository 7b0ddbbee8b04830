/*
 * Pairs each UserMusicType with the string resource used as its label. The declaration order
 * Songs, Albums, Artistes fixes both the ordinals and the order that entries() returns.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.annotation.StringRes
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicType

enum class UserScreenMusicType(val type: UserMusicType, @StringRes val stringRes: Int) {
    Songs(UserMusicType.Song, R.string.temp_label_song),
    Albums(UserMusicType.Album, R.string.label_album),
    Artistes(UserMusicType.Artist, R.string.label_artistes)
}
