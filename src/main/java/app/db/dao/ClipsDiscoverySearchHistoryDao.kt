/*
 * Saves and lists clips discovery searches in Room; there is no delete query.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.EntityClipsDiscoverySearchHistory

/** Clips discovery search history (clips_dis_serach_his_table); implemented by ClipsSearchHistoryDaoImpl. */
@Dao
interface ClipsDiscoverySearchHistoryDao {
    @Query("SELECT * FROM clips_dis_serach_his_table")
    suspend fun getAll(): List<EntityClipsDiscoverySearchHistory>

    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(history: EntityClipsDiscoverySearchHistory)
}
