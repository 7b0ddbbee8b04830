/*
 * Suspending loader of an AtomicClip list for a given LoadListAction.
 */
package app.data.clip

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.AtomicClip

interface ClipListSource {
    suspend fun getClips(action: LoadListAction): List<AtomicClip>
}
