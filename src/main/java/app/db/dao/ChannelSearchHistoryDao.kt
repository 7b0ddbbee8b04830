/*
 * Stores and clears channel search history rows in Room, one EntityClipsDiscoveryRecord per entry.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.EntityClipsDiscoveryRecord

/** Channel search history (channel_search_history_table); implemented by ChannelSearchHistoryDaoImpl. */
@Dao
interface ChannelSearchHistoryDao {
    @Query("DELETE FROM channel_search_history_table")
    suspend fun deleteAll()

    @Query("DELETE FROM channel_search_history_table WHERE identifier = :identifier")
    suspend fun deleteById(identifier: String)

    @Query("SELECT * FROM channel_search_history_table")
    suspend fun getAll(): List<EntityClipsDiscoveryRecord>

    /**
     * REPLACE deletes any row with the same primary key before inserting, so saving a search again
     * leaves a single row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(record: EntityClipsDiscoveryRecord)
}
