/*
 * Declares a suspending fetch of IxdenexInfo items for an id, driven by a LoadListAction and
 * paired with an optional string.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

interface MusicIxdenexLoader {
    suspend fun fetchLomotifs(
        id: String,
        action: LoadListAction
    ): Pair<List<IxdenexInfo>, String?>
}
