/*
 * Room row holding two JSON strings for each record, keyed by type and identifier together.
 */
package app.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key lets the same identifier appear once under each type.
 */
@Entity(tableName = "tb_typed_data_record",
    primaryKeys = ["type", "identifier"])
class EntityTypedDataRecord(
    @ColumnInfo var type: String,
    @ColumnInfo var identifier: String,
    @ColumnInfo var dataJsonString: String,
    @ColumnInfo var typedDataJsonString: String
)
