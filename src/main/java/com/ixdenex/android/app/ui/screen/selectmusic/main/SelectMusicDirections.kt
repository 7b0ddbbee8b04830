package com.ixdenex.android.app.ui.screen.selectmusic.main

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.local.expand.UserMusicExpandedFragmentArgs
import com.ixdenex.android.domain.entity.media.Media

/** The actions of the older music picker's tabs (nav_select_music) and the arguments they carry. */
object SelectMusicDirections {

    /** An album's or an artist's songs on the device. */
    fun actionToMediaList(mediaList: Array<Media>, title: String?): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_to_media_list
        override val arguments: Bundle = UserMusicExpandedFragmentArgs(mediaList, title.orEmpty()).toBundle()
    }
}
