/*
 * Caches notifications in Room, where they are read and dropped by tag.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.entity.EntityNotification

/** Cached notifications (notification_table), grouped by tag; implemented by NotificationDao2. */
@Dao
interface NotificationDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertNotifications(notifications: List<EntityNotification>)

    /**
     * LIKE treats % and _ in tag as wildcards and, in SQLite, ignores ASCII case;
     * deleteNotificationsByTag matches the same way.
     */
    @Query("SELECT * FROM notification_table WHERE tag LIKE :tag")
    suspend fun getNotificationsByTag(tag: String): List<EntityNotification>

    @Query("DELETE FROM notification_table WHERE tag LIKE :tag")
    suspend fun deleteNotificationsByTag(tag: String)
}
