package app.data.store

import androidx.lifecycle.LiveData
import com.ixdenex.android.db.UploadingRequest
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.social.channels.ChannelSearchHistory
import com.ixdenex.android.domain.entity.social.channels.DiscoverySearchResult
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.domain.entity.social.notifications.NotificationInfo
import kotlinx.coroutines.flow.Flow

/**
 * Local store for drafts, clips, upload requests, search history and notifications, all exposed as
 * suspend calls or observable streams.
 */
interface LocalDataSource {
    fun observeDrafts(): Flow<List<Draft>>

    suspend fun insertDrafts(drafts: List<Draft>)

    suspend fun clearDrafts()

    /**
     * Drafts can be deleted by String identifier here or by Long id through deleteDraftById.
     */
    suspend fun deleteDraft(identifier: String)
    suspend fun updateDraft(draft: Draft)

    suspend fun getAtomicClips(): List<AtomicClip>
    suspend fun updateAtomicClip(identifier: String, atomicClip: AtomicClip, isLocalUpdate: Boolean)

    /**
     * Returns a non-null Draft, unlike getLatestDraft, which returns null when there is none.
     */
    suspend fun getDraft(id: String): Draft

    suspend fun getLatestDraft(): Draft?

    suspend fun insertUploadingRequest(id: Long, draftId: String, uploadRequestJson: String)

    suspend fun clearUploadingRequests()

    /**
     * The nullable return leaves room for an id with no stored request.
     */
    suspend fun getUploadRequestJson(id: Long): String?

    suspend fun observeUploadingRequests(): LiveData<UploadingRequest>

    suspend fun getDiscoverySearchResults(type: String): List<DiscoverySearchResult>?

    suspend fun updateDiscoverySearchResult(
        type: String,
        identifier: String,
        searchResult: DiscoverySearchResult,
        isLocalUpdate: Boolean
    )

    suspend fun deleteDiscoverySearchResult(type: String, identifier: String)

    suspend fun getChannelSearchHistory(): List<ChannelSearchHistory>?

    suspend fun insertChannelSearchHistory(channelSearchHistory: ChannelSearchHistory)

    suspend fun deleteChannelSearch(identifier: String)

    suspend fun clearChannelSearchHistory()

    /**
     * Notifications are grouped by tag, so insert, get and bulk delete all take the same tag
     * value.
     */
    suspend fun getNotifications(tag: String): List<Notification>

    suspend fun insertNotifications(tag: String, notifications: List<Notification>)

    suspend fun deleteNotification(id: Long)

    suspend fun deleteNotifications(tag: String)

    suspend fun getNotificationInfo(): NotificationInfo?

    suspend fun insertNotificationInfo(info: NotificationInfo)

    suspend fun saveDraft(draft: Draft)

    suspend fun deleteDraftById(id: Long)

    suspend fun getMdSearchEntries(): List<MDSearchEntry>

    suspend fun updateMdSearchEntry(identifier: String, searchEntry: MDSearchEntry)
}
