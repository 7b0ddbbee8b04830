/*
 * Forwards a tapped artist entry's media and index unchanged to onAlbumArtistEntryClicked, so the
 * callback can be kept as a (Media, Int) function.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.domain.entity.media.Media

internal class ArtistMediaClickHandler(
    private val onAlbumArtistEntryClicked: (Media, Int) -> Unit
) : (Media, Int) -> Unit {
    fun onMediaClicked(media: Media, index: Int) {
        onAlbumArtistEntryClicked(media, index)
    }

    public override fun invoke(p1: Media, p2: Int) {
        onMediaClicked(p1, p2)
    }
}
