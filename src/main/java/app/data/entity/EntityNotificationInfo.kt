/*
 * Room row holding notification paging state, with the unseen count and nullable next and previous
 * page URLs. Because id defaults to 0, rows built without an id share one key.
 */
package app.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "table_notification_info")
data class EntityNotificationInfo(
        @PrimaryKey @ColumnInfo(name = "id") val id: Int = 0,
        @ColumnInfo(name = "unseen_count") val unseenCount: Int = 0,
        @ColumnInfo(name = "next_page_url") val nextPageUrl: String?,
        @ColumnInfo(name = "previous_page_url") val previousPageUrl: String?
)
