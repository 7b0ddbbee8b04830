/*
 * Suspending call that removes the clip with the given id.
 */
package app.data.clip

interface ClipRemovalService {
    suspend fun removeClip(clipId: String)
}
