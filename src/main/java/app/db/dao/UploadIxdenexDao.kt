/*
 * Holds pending upload records in Room by numeric id and lets the UI observe one of them.
 */
package app.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.EntityUploadIxdenex

/** Pending upload requests (table_upload_ixdenex). */
@Dao
interface UploadIxdenexDao {
    /**
     * The LiveData holds null while the table is empty and updates whenever the table changes.
     */
    @Query("SELECT * FROM upload_ixdenex LIMIT 1")
    fun observe(): LiveData<EntityUploadIxdenex?>

    @Query("SELECT * FROM upload_ixdenex WHERE id = :id")
    suspend fun getById(id: Long): EntityUploadIxdenex?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: EntityUploadIxdenex)

    @Query("DELETE FROM upload_ixdenex WHERE id = :id")
    suspend fun delete(id: Long)

    /**
     * Runs the same DELETE statement as delete.
     */
    @Query("DELETE FROM upload_ixdenex WHERE id = :id")
    suspend fun deleteById(id: Long)
}
