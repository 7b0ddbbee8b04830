/*
 * Closed set of user music screen actions: the plain objects carry no data, while two cases carry
 * permission names or media with a title.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local

import com.ixdenex.android.domain.entity.media.Media

sealed class UserMusicItem {
    object Dismiss : UserMusicItem()
    object Refresh : UserMusicItem()
    object Retry : UserMusicItem()
    object Denied : UserMusicItem()
    object PermanentlyDenied : UserMusicItem()
    object OpenUserMusic : UserMusicItem()
    /**
     * Carries the permission names that the rationale refers to.
     */
    data class ShowPermissionRationale(val permissions: List<String>) : UserMusicItem()

    data class NavigateToCategory(val mediaList: List<Media>, val title: String?) :
        UserMusicItem()
}
