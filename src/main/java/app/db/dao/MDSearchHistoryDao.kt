/*
 * Saves, lists and clears music search history in Room, either all at once or by identifier.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.EntityClipsSearchRecord

/** Music search history (md_search_history_table); implemented by SearchHistoryDao. */
@Dao
interface MDSearchHistoryDao {
    /**
     * REPLACE means a record whose primary key already exists overwrites the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveSearchHistory(record: EntityClipsSearchRecord)

    @Query("SELECT * FROM md_search_history_table")
    suspend fun getAllSearchHistory(): List<EntityClipsSearchRecord>

    /**
     * Removes every row; deleteSearchHistoryById removes only the matching rows.
     */
    @Query("DELETE FROM md_search_history_table")
    suspend fun clearSearchHistory()

    @Query("DELETE FROM md_search_history_table WHERE identifier = :identifier")
    suspend fun deleteSearchHistoryById(identifier: String)
}
