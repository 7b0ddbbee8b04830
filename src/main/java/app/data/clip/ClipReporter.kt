/*
 * Suspending call that reports the clip with the given id.
 */
package app.data.clip

interface ClipReporter {
    suspend fun reportClip(clipId: String)
}
