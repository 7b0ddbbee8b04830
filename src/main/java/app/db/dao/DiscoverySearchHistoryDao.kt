/*
 * Keeps discovery search history in Room, with each row tagged by type so one table holds several
 * kinds of record.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.EntityTypedDataRecord

/** Discovery search history (discovery_search_history_table); implemented by DiscoverySearchHistoryDaoImpl. */
@Dao
interface DiscoverySearchHistoryDao {
    /**
     * Both type and identifier must match, so the same identifier stored under another type stays.
     */
    @Query("DELETE FROM discovery_search_history_table WHERE type = :type AND identifier = :identifier")
    suspend fun deleteByTypeAndId(type: String, identifier: String)

    @Query("SELECT * FROM discovery_search_history_table")
    suspend fun getAll(): List<EntityTypedDataRecord>

    /**
     * getAll returns every type together; this query narrows the result to one type.
     */
    @Query("SELECT * FROM discovery_search_history_table WHERE type = :type")
    suspend fun getAllByType(type: String): List<EntityTypedDataRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(record: EntityTypedDataRecord)
}
