/*
 * Room row for table_draft that stores the whole draft as one JSON string, keyed by draft_id.
 */
package app.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
        tableName = "table_draft"
)
data class EntityDraft(
        @PrimaryKey
        @ColumnInfo(name = "draft_id")
        var dataId: String,
        @ColumnInfo(name = "draft_json")
        var dataJson: String
)
