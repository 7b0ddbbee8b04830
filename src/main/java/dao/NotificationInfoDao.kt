/*
 * Room DAO for the single notification paging row: get reads at most one row, insert overwrites a
 * row on key conflict, and clear empties the table.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.EntityNotificationInfo

/** The one row of notification paging info (notification_info_table). */
@Dao
interface NotificationInfoDao {
    @Query("SELECT * FROM notification_info_table LIMIT 1")
    suspend fun get(): EntityNotificationInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(info: EntityNotificationInfo)

    @Query("DELETE FROM notification_info_table")
    suspend fun clear()
}
