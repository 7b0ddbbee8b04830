/*
 * Stores drafts in Room, keyed by dataId, where they are saved, listed, fetched one at a time,
 * deleted and observed.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.EntityDraft
import kotlinx.coroutines.flow.Flow

/** Drafts (draft_table, one JSON string per draft); implemented by DraftDao2. */
@Dao
interface DraftDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveDraft(draft: EntityDraft)

    @Query("SELECT * FROM draft_table")
    suspend fun getAllDrafts(): List<EntityDraft>

    /**
     * Returns null when no draft has that dataId.
     */
    @Query("SELECT * FROM draft_table WHERE dataId = :dataId")
    suspend fun getDraftById(dataId: String): EntityDraft?

    @Query("DELETE FROM draft_table WHERE dataId = :dataId")
    suspend fun deleteDraftById(dataId: String)

    /**
     * Not suspending: Room's Flow re-runs the query and emits a new list whenever draft_table
     * changes.
     */
    @Query("SELECT * FROM draft_table")
    fun observeAllDrafts(): Flow<List<EntityDraft>>
}
