/*
 * Carries an album's or artist's songs and title between screens. toBundle writes them under fixed
 * keys and fromBundle reads the same keys back, so the two must change together.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local.expand

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ixdenex.android.domain.entity.media.Media

/** The arguments of one album's or artist's songs in nav_select_music: the songs and the title. */
data class UserMusicExpandedFragmentArgs(
    val mediaList: Array<Media>,
    val title: String,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        // putParcelableArray takes only Parcelable arrays, so Media must stay Parcelable for this
        // to compile.
        putParcelableArray("mediaList", mediaList)
        putString("title", title)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserMusicExpandedFragmentArgs {
            // Media's class loader lets the bundle unparcel the array's elements. A missing array
            // gives an empty list and a missing title gives an empty string.
            bundle.classLoader = Media::class.java.classLoader
            return UserMusicExpandedFragmentArgs(
                bundle.getParcelableArray("mediaList").orEmpty().map { it as Media }.toTypedArray(),
                bundle.getString("title").orEmpty(),
            )
        }
    }
}
