/*
 * Suspending search for AtomicClips by term, with a LoadListAction per call.
 */
package app.data.clip

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.AtomicClip

interface ClipSearchSource {
    suspend fun searchClips(searchTerm: String, action: LoadListAction): List<AtomicClip>
}
