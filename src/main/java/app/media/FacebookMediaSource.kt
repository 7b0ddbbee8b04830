/*
 * Declares suspending lookups of Facebook media that return a nullable list of
 * FacebookMediaResult.
 */
package app.media

import com.ixdenex.android.app.model.pojo.FacebookMediaResult

interface FacebookMediaSource {
    suspend fun fetchMediaList(): List<FacebookMediaResult>?
    suspend fun fetchMediaByUrls(photoUrl: String?, videoUrl: String?): List<FacebookMediaResult>?
}
