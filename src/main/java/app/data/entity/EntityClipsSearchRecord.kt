/*
 * Room row for tb_clips_search_record that stores one JSON string under a unique string
 * identifier.
 */
package app.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tb_clips_search_record")
class EntityClipsSearchRecord(
    @PrimaryKey var identifier: String,
    @ColumnInfo var dataJsonString: String
)
