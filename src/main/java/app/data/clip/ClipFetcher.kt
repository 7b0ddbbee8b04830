/*
 * Suspending lookup of a single AtomicClip by its id.
 */
package app.data.clip

import com.ixdenex.android.domain.entity.media.AtomicClip

interface ClipFetcher {
    suspend fun fetchClip(id: String): AtomicClip
}
