/*
 * Suspending loaders of a user's AtomicClips by username and LoadListAction; getClipsAndHasMore
 * also pairs the list with a Boolean.
 */
package app.data.clip

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.AtomicClip
import kotlin.Pair

interface UserClipsSource {
    suspend fun getClips(username: String, action: LoadListAction): List<AtomicClip>

    suspend fun getClipsAndHasMore(username: String, action: LoadListAction): Pair<List<AtomicClip>, Boolean>
}
