/*
 * Stores and reads back the app's local data through Room-style DAOs: editor drafts,
 * notifications, several kinds of search history and pending upload requests. Most domain objects
 * are kept as Moshi JSON strings and decoded on read; a record that fails to decode is logged and
 * dropped rather than failing the whole read. Many history reads reverse the DAO's order before
 * decoding. Drafts are sorted by their dateModified text, newest first, using the same pattern
 * that saveDraft writes. No state is kept beyond the DAOs and Moshi adapters that are built lazily
 * on first use.
 */
package com.ixdenex.android.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.ixdenex.android.domain.entity.editor.CoordinateDraftModelAdapter
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.StickerInfoDraftModelAdapter
import com.ixdenex.android.domain.entity.editor.TextInfoJsonAdapter
import com.ixdenex.android.domain.entity.editor.generateTimestamp
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.social.channels.ChannelSearchHistory
import com.ixdenex.android.domain.entity.social.channels.DiscoverySearchResult
import com.ixdenex.android.domain.entity.social.channels.SearchHashtag
import com.ixdenex.android.domain.entity.social.discovery.DiscoverySearchType
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.domain.entity.social.notifications.NotificationInfo
import com.ixdenex.android.domain.entity.social.user.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import app.db.dao.ChannelSearchHistoryDao
import app.db.dao.ClipsDiscoverySearchHistoryDao
import app.db.dao.DiscoverySearchHistoryDao
import app.db.dao.DraftDao
import app.db.dao.MDSearchHistoryDao
import app.db.dao.NotificationDao
import dao.NotificationInfoDao
import app.db.dao.UploadIxdenexDao
import app.data.entity.EntityClipsDiscoveryRecord
import app.data.entity.EntityClipsDiscoverySearchHistory
import app.data.entity.EntityClipsSearchRecord
import app.data.entity.EntityDraft
import app.data.entity.EntityTypedDataRecord
import app.data.entity.EntityUploadIxdenex
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import logging.Logger
import app.notifications.mapping.NotificationInfoMapper
import app.notifications.mapping.NotificationMapper
import app.data.store.LocalDataSource
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The Moshi instance is only used to build the lazy adapters below, so it is not kept as a field.
 */
class CacheRepoImpl(
    moshi: Moshi,
    private val draftDao: DraftDao,
    private val notiDao: NotificationDao,
    private val notiInfoDao: NotificationInfoDao,
    private val mdSearchHistoryDao: MDSearchHistoryDao,
    private val discoverySearchHistoryDao: DiscoverySearchHistoryDao,
    private val clipsDiscoverySearchHistoryDao: ClipsDiscoverySearchHistoryDao,
    private val uploadIxdenexDao: UploadIxdenexDao,
    private val channelSearchHistoryDao: ChannelSearchHistoryDao
) : LocalDataSource {

    /**
     * Each history adapter encodes and decodes the single type stored in one table's JSON column,
     * and is created on first access.
     */
    private val channelSearchHistoryMoshiAdapter: JsonAdapter<ChannelSearchHistory> by lazy {
        moshi.adapter(ChannelSearchHistory::class.java)
    }

    private val musicSearchHistoryMoshiAdapter: JsonAdapter<MDSearchEntry> by lazy {
        moshi.adapter(MDSearchEntry::class.java)
    }

    private val userSearchHistoryMoshiAdapter: JsonAdapter<User> by lazy {
        moshi.adapter(User::class.java)
    }

    private val hashtagSearchHistoryMoshiAdapter: JsonAdapter<SearchHashtag> by lazy {
        moshi.adapter(SearchHashtag::class.java)
    }

    private val atomicClipSearchHistoryMoshiAdapter: JsonAdapter<AtomicClip> by lazy {
        moshi.adapter(AtomicClip::class.java)
    }

    /**
     * newBuilder derives a separate Moshi with the three custom adapters registered, so the nested
     * text, sticker and coordinate models inside Draft go through them; the injected Moshi is left
     * unchanged.
     */
    private val draftMoshiAdapter: JsonAdapter<Draft> by lazy {
        moshi.newBuilder()
            .add(TextInfoJsonAdapter())
            .add(StickerInfoDraftModelAdapter())
            .add(CoordinateDraftModelAdapter())
            .build()
            .adapter(Draft::class.java)
    }

    /**
     * Decodes every stored draft on the Default dispatcher and sorts by dateModified, newest
     * first. Undecodable entities are skipped one by one, but any other throw, such as a
     * dateModified that does not match the pattern, makes the whole call return an empty list.
     */
    suspend fun getAllDrafts(): List<Draft> =
        withContext(Dispatchers.Default) {
            try {
                // The pattern must match the one saveDraft passes to generateTimestamp. A fresh
                // formatter is made for each call because SimpleDateFormat holds mutable parsing
                // state.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                draftDao.getAllDrafts().mapNotNull { entity ->
                    try {
                        draftMoshiAdapter.fromJson(entity.dataJson)
                    } catch (t: Throwable) {
                        Logger.e(t)
                        null
                    }
                }.sortedWith(Comparator { l, r ->
                    val rTime = dateFormat.parse(r.metadata.dateModified).time
                    val lTime = dateFormat.parse(l.metadata.dateModified).time
                    // Comparing r to l gives descending order. For example, l at 10:00 and r at
                    // 09:00 make rTime smaller, so the result is negative and l sorts first.
                    rTime.compareTo(lTime)
                })
            } catch (t: Throwable) {
                // Cancellation is rethrown so the coroutine still stops, instead of the
                // cancellation being turned into an empty result.
                if (t is CancellationException) throw t
                Logger.e(t)
                emptyList<Draft>()
            }
        }

    /**
     * Chooses the adapter from the record's stored type, which must equal one of the four
     * DiscoverySearchType tags. An unknown tag, a decode exception or a null decode all give null,
     * so the caller drops that record.
     */
    private fun parseDiscoverySearchResult(entity: EntityTypedDataRecord): DiscoverySearchResult? =
        when (entity.type) {
            DiscoverySearchType.HASHTAG.tag -> {
                val hashtag = try {
                    hashtagSearchHistoryMoshiAdapter.fromJson(entity.typedDataJsonString)
                } catch (t: Throwable) {
                    Logger.e(t)
                    null
                }
                if (hashtag == null) {
                    null
                } else {
                    DiscoverySearchResult.HashtagsResult(hashtag)
                }
            }
            DiscoverySearchType.USER.tag -> {
                val user = try {
                    userSearchHistoryMoshiAdapter.fromJson(entity.typedDataJsonString)
                } catch (t: Throwable) {
                    Logger.e(t)
                    null
                }
                if (user == null) {
                    null
                } else {
                    DiscoverySearchResult.UserResult(user)
                }
            }
            DiscoverySearchType.MUSIC.tag -> {
                val music = try {
                    musicSearchHistoryMoshiAdapter.fromJson(entity.typedDataJsonString)
                } catch (t: Throwable) {
                    Logger.e(t)
                    null
                }
                if (music == null) {
                    null
                } else {
                    DiscoverySearchResult.MusicResult(music)
                }
            }
            DiscoverySearchType.CLIP.tag -> {
                val clip = try {
                    atomicClipSearchHistoryMoshiAdapter.fromJson(entity.typedDataJsonString)
                } catch (t: Throwable) {
                    Logger.e(t)
                    null
                }
                if (clip == null) {
                    null
                } else {
                    DiscoverySearchResult.ClipResult(clip)
                }
            }
            else -> null
        }

    /**
     * Only the payload is serialized; the type travels in a separate column. The when has no else
     * branch, so it compiles only while these four cases cover every DiscoverySearchResult
     * subtype.
     */
    private fun serializeSearchResult(result: DiscoverySearchResult): String =
        when (result) {
            is DiscoverySearchResult.UserResult ->
                userSearchHistoryMoshiAdapter.toJson(result.user)

            is DiscoverySearchResult.HashtagsResult ->
                hashtagSearchHistoryMoshiAdapter.toJson(result.hashtag)

            is DiscoverySearchResult.ClipResult ->
                atomicClipSearchHistoryMoshiAdapter.toJson(result.clip)

            is DiscoverySearchResult.MusicResult ->
                musicSearchHistoryMoshiAdapter.toJson(result.music)
        }

    /**
     * A missing row and JSON that cannot be decoded both give null.
     */
    override suspend fun getDraft(id: String): Draft? {
        return draftDao.getDraftById(id)?.dataJson?.let { dataJson ->
            try {
                draftMoshiAdapter.fromJson(dataJson)
            } catch (t: Throwable) {
                Logger.e(t)
                null
            }
        }
    }

    /**
     * Only the most recently modified draft is checked. If it is not pendingExport, null is
     * returned even when an older draft is pending; an empty or failed getAllDrafts also gives
     * null.
     */
    override suspend fun getPendingDraft(): Draft? {
        return getAllDrafts().getOrNull(0)?.let { uploadedDraft ->
            if (uploadedDraft.metadata.pendingExport) {
                uploadedDraft
            } else null
        }
    }

    /**
     * Re-decodes and re-sorts on each DAO emission with a new formatter. Unlike getAllDrafts, a
     * date parse failure is not caught here and reaches the collector as an exception.
     */
    override fun observeDrafts(): Flow<List<Draft>> {
        return draftDao.observeAllDrafts()
            .map { drafts ->
                drafts.mapNotNull { entity ->
                    try { draftMoshiAdapter.fromJson(entity.dataJson) } catch (t: Throwable) { Logger.e(t); null }
                }.sortedWith(DraftDateComparator(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())))
            }
    }

    override suspend fun deleteDraft(draft: Draft) {
        draftDao.deleteDraftById(draft.id)
    }

    /**
     * Mutates the caller's draft: the new timestamp is set before serializing, so both the stored
     * JSON and the in-memory object carry it.
     */
    override suspend fun saveDraft(draft: Draft) {
        withContext(Dispatchers.IO) {
            // Update date meta
            draft.metadata.dateModified = generateTimestamp("yyyy-MM-dd HH:mm:ss")
            val dataJson = draftMoshiAdapter.toJson(draft)
            // A draft whose clips(false) is empty is not written, and any earlier stored version
            // of it stays as it was.
            if (draft.clips(false).isNotEmpty()) {
                draftDao.saveDraft(
                    EntityDraft(
                        dataId = draft.id,
                        dataJson = dataJson
                    )
                )
            }
        }
    }

    /**
     * distinctUntilChanged drops repeated equal rows before mapping. The first UploadingRequest
     * argument is the negation of isInProgress, and a null row maps to null.
     */
    override suspend fun observeUploadingRequest(): LiveData<UploadingRequest?> {
        return uploadIxdenexDao.observe().distinctUntilChanged().map {
            it?.let {
                UploadingRequest(
                    !it.isInProgress,
                    it.jsonString,
                    it.draftId
                )
            }
        }
    }

    override suspend fun getUploadRequestJson(id: Long): String? {
        return uploadIxdenexDao.getById(id)?.let { it.jsonString }
    }

    /**
     * Stores the serialized request under the caller's id together with the draft it belongs to.
     */
    override suspend fun saveUploadIxdenexRequest(id: Long, draftId: String, uploadRequestJson: String) {
        uploadIxdenexDao.insert(
            EntityUploadIxdenex(
                id = id,
                draftId = draftId,
                jsonString = uploadRequestJson
            )
        )
    }

    override suspend fun deleteUploadIxdenexRequest(id: Long) {
        uploadIxdenexDao.delete(id)
    }

    override suspend fun deleteUploadIxdenexRequestById(id: Long) {
        uploadIxdenexDao.deleteById(id)
    }

    /**
     * Only drafts with failedRecentUpload set are touched. Each is resaved through saveDraft,
     * which also refreshes dateModified and moves it to the top of the sorted list; drafts without
     * clips are not written.
     */
    override suspend fun purgeDraft(drafts: List<Draft>) {
        drafts.forEach { draft ->
            if (draft.metadata.failedRecentUpload) {
                draft.metadata.failedRecentUpload = false
                saveDraft(draft)
            }
        }
    }

    /**
     * A mapper is built with the tag for each notification, so stored rows carry the tag that
     * getNotifications and deleteNotifications later filter on.
     */
    override suspend fun saveNotifications(tag: String, notifications: List<Notification>) {
        val infos = notifications.map {
            NotificationMapper(tag).toDto(it)
        }
        notiDao.insertNotifications(infos)
    }

    override suspend fun getNotifications(tag: String): List<Notification> {
        return notiDao.getNotificationsByTag(tag).map {
            NotificationMapper().toNotification(it)
        }
    }

    override suspend fun saveNotificationInfo(info: NotificationInfo) {
        notiInfoDao.insert(NotificationInfoMapper().toPage(info))
    }

    /**
     * Never returns null; when nothing is stored, a default NotificationInfo is returned.
     */
    override suspend fun getNotificationInfo(): NotificationInfo {
        return notiInfoDao.get()?.let {
            NotificationInfoMapper().toNotificationInfo(it)
        } ?: NotificationInfo()
    }

    override suspend fun clearNotificationInfo() {
        notiInfoDao.clear()
    }

    override suspend fun deleteNotifications(tag: String) {
        notiDao.deleteNotificationsByTag(tag)
    }

    /**
     * The "top" type reads every stored type; any other value filters by type. The list is
     * returned in reverse DAO order through a reversed view.
     */
    override suspend fun getDiscoverySearchHistories(type: String): List<DiscoverySearchResult> {
        return withContext(Dispatchers.IO) {
            val entities = if (type == "top") {
                discoverySearchHistoryDao.getAll()
            } else {
                discoverySearchHistoryDao.getAllByType(type)
            }
            entities.mapNotNull {
                try { parseDiscoverySearchResult(it) } catch (t: Throwable) { Logger.e(t); null }
            }.asReversed()
        }
    }

    /**
     * The type given here must be one of the tags parseDiscoverySearchResult recognizes, otherwise
     * the record is stored but skipped on read.
     */
    override suspend fun saveDiscoverySearchHistory(
        type: String,
        identifier: String,
        searchResult: DiscoverySearchResult,
        isLocalUpdate: Boolean
    ) {
        discoverySearchHistoryDao.insert(
            EntityTypedDataRecord(
                type,
                identifier,
                "",
                serializeSearchResult(searchResult)
            )
        )
    }

    override suspend fun deleteDiscoverySearchHistory(type: String, identifier: String) {
        discoverySearchHistoryDao.deleteByTypeAndId(type, identifier)
    }

    /**
     * The entry is keyed by the caller's identifier, which deleteMusicSearchHistory uses to remove
     * it.
     */
    override suspend fun saveMusicSearchHistory(identifier: String, searchEntry: MDSearchEntry) {
        mdSearchHistoryDao.saveSearchHistory(
            EntityClipsSearchRecord(
                identifier = identifier,
                dataJsonString = musicSearchHistoryMoshiAdapter.toJson(searchEntry)
            )
        )
    }

    override suspend fun deleteMusicSearchHistory(identifier: String) {
        mdSearchHistoryDao.deleteSearchHistoryById(identifier)
    }

    /**
     * The order is reversed before decoding, and entries that fail to decode are dropped.
     */
    override suspend fun getMDSearchHistories(): List<MDSearchEntry> {
        return mdSearchHistoryDao.getAllSearchHistory().reversed().mapNotNull { record ->
            try {
                musicSearchHistoryMoshiAdapter.fromJson(record.dataJsonString)
            } catch (t: Throwable) {
                Logger.e(t)
                null
            }
        }
    }

    override suspend fun clearMusicSearchHistories() {
        mdSearchHistoryDao.clearSearchHistory()
    }

    /**
     * Writes the clip to two tables: the clips discovery history and the general discovery history
     * under the literal type "clip". It is read back from the second table only if that literal
     * equals DiscoverySearchType.CLIP.tag.
     */
    override suspend fun updateAtomicClip(
        identifier: String,
        atomicClip: AtomicClip,
        isLocalUpdate: Boolean
    ) {
        clipsDiscoverySearchHistoryDao.insert(
            EntityClipsDiscoverySearchHistory(
                identifier = identifier,
                dataJsonString = atomicClipSearchHistoryMoshiAdapter.toJson(atomicClip)
            )
        )
        saveDiscoverySearchHistory(
            type = "clip",
            identifier = identifier,
            searchResult = DiscoverySearchResult.ClipResult(atomicClip),
            isLocalUpdate = isLocalUpdate
        )
    }

    /**
     * Returns the clips in reverse DAO order, dropping any that fail to decode.
     */
    override suspend fun getClipsDiscoveryHistories(): List<AtomicClip> {
        return clipsDiscoverySearchHistoryDao.getAll().asReversed().mapNotNull { record ->
            try {
                atomicClipSearchHistoryMoshiAdapter.fromJson(record.dataJsonString)
            } catch (t: Throwable) {
                Logger.e(t)
                null
            }
        }
    }

    /**
     * The channelId becomes the row identifier, which deleteChannelSearchHistory later matches.
     */
    override suspend fun saveChannelSearchHistory(channelSearchHistory: ChannelSearchHistory) {
        channelSearchHistoryDao.insert(
            EntityClipsDiscoveryRecord(
                identifier = channelSearchHistory.channelId,
                dataJsonString = channelSearchHistoryMoshiAdapter.toJson(channelSearchHistory)
            )
        )
    }

    override suspend fun deleteChannelSearchHistory(identifier: String) {
        channelSearchHistoryDao.deleteById(identifier)
    }

    /**
     * Returns at most ten entries; see toChannelSearchHistories for the order and cap.
     */
    override suspend fun getChannelSearchHistories(): List<ChannelSearchHistory> {
        return channelSearchHistoryDao.getAll()
            .toChannelSearchHistories()
    }

    override suspend fun clearChannelSearchHistories() {
        channelSearchHistoryDao.deleteAll()
    }

    private fun List<EntityClipsDiscoveryRecord>.toChannelSearchHistories(): List<ChannelSearchHistory> {
        // The steps run in this order: reverse, drop blank JSON, cap at ten, then decode. Blank
        // rows do not count toward the cap, but rows that fail to decode do. For example, with 15
        // rows whose two newest are blank, 13 remain, the first 10 are kept, and if one of those
        // fails to decode only 9 are returned.
        return asReversed().filterNot { it.dataJsonString.isNullOrBlank() }.take(10).mapNotNull {
            try {
                channelSearchHistoryMoshiAdapter.fromJson(it.dataJsonString)
            } catch (t: Throwable) {
                Logger.e(t)
                null
            }
        }
    }

    /**
     * Gives the same newest-first order as the inline comparator in getAllDrafts. One formatter is
     * shared across all comparisons of a single sort.
     */
    private class DraftDateComparator(
        private val format: SimpleDateFormat
    ) : Comparator<Draft> {
        override fun compare(l: Draft, r: Draft): Int {
            val rTime = format.parse(r.metadata.dateModified).time
            val lTime = format.parse(l.metadata.dateModified).time
            return rTime.compareTo(lTime)
        }
    }
}
