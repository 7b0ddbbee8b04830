package com.ixdenex.android.app.ui.screen.selectmusic

import androidx.lifecycle.LiveData
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media

/**
 * The song picked in one of the older music picker's lists. Picking one makes it the draft's music
 * (UCC), records where it was picked, and tells every list, which then marks it as selected.
 */
object SelectMusicEvents : LiveData<Media>() {

    fun selectMusic(media: Media, position: Int, musicSelectedFrom: Draft.Metadata.SelectedMusicSource) {
        ucc().metadata().selectedMusicSource = musicSelectedFrom
        // A similar song already in UCC is kept as is rather than replaced.
        if (!ucc().containsSimilar(media)) {
            ucc().audio().clear()
            ucc().add(media)
        }
        value = media
    }
}
