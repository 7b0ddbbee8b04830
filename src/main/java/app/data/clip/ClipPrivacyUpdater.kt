/*
 * Suspending call that sets a clip's PrivacyCodes value by id.
 */
package app.data.clip

import com.ixdenex.android.domain.entity.media.PrivacyCodes

interface ClipPrivacyUpdater {
    suspend fun updatePrivacy(id: String, privacy: PrivacyCodes)
}
