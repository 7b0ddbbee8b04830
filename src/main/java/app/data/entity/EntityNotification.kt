/*
 * Room row for one notification in table_notification, keyed by id, with its actor, its object and
 * its read, seen and challenge flags flattened into columns.
 */
package app.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Several column names differ from the property names, so raw SQL must use the column names, such
 * as actor_title for actorName. The timestamp is stored as text, so ordering by it in SQL compares
 * strings.
 */
@Entity(tableName = "table_notification")
data class EntityNotification(
        @PrimaryKey @ColumnInfo(name = "id") val notificationId: String,
        @ColumnInfo(name = "timestamp") val timestamp: String,
        @ColumnInfo(name = "message") val message: String,
        @ColumnInfo(name = "text") val text: String,
        @ColumnInfo(name = "actor_title") val actorName: String,
        @ColumnInfo(name = "actor_image_url") val actorImageUrl: String,
        @ColumnInfo(name = "actor_is_private") val isFollowing: Boolean,
        @ColumnInfo(name = "actor_is_verified") val isVerified: Boolean,
        @ColumnInfo(name = "object") val notificationObject: String,
        @ColumnInfo(name = "object_image_url") val notificationObjectUrl: String,
        @ColumnInfo(name = "object_title") val notificationObjectName: String,
        @ColumnInfo(name = "verb") val verb: String,
        @ColumnInfo(name = "is_read") val isRead: Boolean,
        @ColumnInfo(name = "is_seen") val isSeen: Boolean,
        @ColumnInfo(name = "is_challenge") val isChallenge: Boolean,
        @ColumnInfo(name = "tag") val tag: String
)
