/*
 * Declares the local storage contract for drafts, upload requests, notifications and several
 * search histories, with no implementation of its own. Nearly every member is a suspend function,
 * so callers need a coroutine. observeDrafts instead returns a Flow that can be collected as a
 * stream of draft lists. observeUploadingRequest must be called from a coroutine, yet it hands
 * back LiveData.
 */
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

interface LocalDataSource {
    /**
     * The nullable return leaves room for an id that has no stored draft.
     */
    suspend fun getDraft(id: String): Draft?
    suspend fun getPendingDraft(): Draft?
    fun observeDrafts(): Flow<List<Draft>>
    suspend fun deleteDraft(draft: Draft)
    suspend fun saveDraft(draft: Draft)
    suspend fun observeUploadingRequest(): LiveData<UploadingRequest?>
    suspend fun getUploadRequestJson(id: Long): String?
    suspend fun saveUploadIxdenexRequest(id: Long, draftId: String, uploadRequestJson: String)
    suspend fun deleteUploadIxdenexRequest(id: Long)
    suspend fun deleteUploadIxdenexRequestById(id: Long)
    suspend fun purgeDraft(drafts: List<Draft>)
    /**
     * Notifications are grouped by tag: saveNotifications, getNotifications and
     * deleteNotifications take the same tag to address one group.
     */
    suspend fun saveNotifications(tag: String, notifications: List<Notification>)
    suspend fun getNotifications(tag: String): List<Notification>
    suspend fun saveNotificationInfo(info: NotificationInfo)
    /**
     * Unlike getDraft, this returns a non-null NotificationInfo, so an implementation must produce
     * a value even when none was saved or after clearNotificationInfo.
     */
    suspend fun getNotificationInfo(): NotificationInfo
    suspend fun clearNotificationInfo()
    suspend fun deleteNotifications(tag: String)
    suspend fun getDiscoverySearchHistories(type: String): List<DiscoverySearchResult>
    suspend fun saveDiscoverySearchHistory(type: String, identifier: String, searchResult: DiscoverySearchResult, isLocalUpdate: Boolean)
    suspend fun deleteDiscoverySearchHistory(type: String, identifier: String)
    suspend fun saveMusicSearchHistory(identifier: String, searchEntry: MDSearchEntry)
    suspend fun deleteMusicSearchHistory(identifier: String)
    suspend fun getMDSearchHistories(): List<MDSearchEntry>
    suspend fun clearMusicSearchHistories()
    suspend fun updateAtomicClip(identifier: String, atomicClip: AtomicClip, isLocalUpdate: Boolean)
    suspend fun getClipsDiscoveryHistories(): List<AtomicClip>
    suspend fun saveChannelSearchHistory(channelSearchHistory: ChannelSearchHistory)
    suspend fun deleteChannelSearchHistory(identifier: String)
    suspend fun getChannelSearchHistories(): List<ChannelSearchHistory>
    suspend fun clearChannelSearchHistories()
}
