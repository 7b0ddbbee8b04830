/*
 * Suspending call updating a clip's privacy, name and tags together by id.
 */
package app.data.clip

import com.ixdenex.android.domain.entity.media.PrivacyCodes

interface ClipUpdater {
    suspend fun updateClip(id: String, privacy: PrivacyCodes, name: String, tags: String)
}
