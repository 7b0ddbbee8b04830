/*
 * Room row that ties an upload id to a draft id and stores the upload's JSON. New rows count as in
 * progress unless isInProgress is passed as false.
 */
package app.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "table_upload_ixdenex")
data class EntityUploadIxdenex(
        @PrimaryKey
        @ColumnInfo(name = "upload_id")
        val id: Long,
        @ColumnInfo(name = "draft_id")
        val draftId: String,
        @ColumnInfo(name = "upload_json")
        val jsonString: String,
        @ColumnInfo(name = "is_in_progress")
        val isInProgress: Boolean = true
) {
        companion object
}
