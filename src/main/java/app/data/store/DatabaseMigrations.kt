/*
 * Defines the Room schema migrations from version 1 up to 5, each held in a private Migration
 * object and handed out by a matching getter. Room runs them in version order, so each step can
 * assume the schema the previous one left behind. The first two steps only create tables, 3 to 4
 * rebuilds notification_info_table by copying, dropping and renaming, and 4 to 5 adds a column and
 * fills it from JSON already stored in each row.
 */
package app.data.store

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import logging.Logger
import org.json.JSONObject

/**
 * IF NOT EXISTS makes this step do nothing when the table is already present; each channel entry
 * is one JSON string keyed by its identifier.
 */
private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `channel_search_history_table` (`identifier` TEXT NOT NULL, "
                    + "`dataJsonString` TEXT NOT NULL, PRIMARY KEY(`identifier`))"
        )
    }
}

/**
 * The getters are the only way to reach the private migration objects from outside this file.
 */
fun getMigration1To2(): Migration = MIGRATION_1_2

private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `upload_ixdenex` (" +
                "`id` INTEGER NOT NULL, " +
                "`draftId` TEXT NOT NULL, " +
                "`json` TEXT NOT NULL, " +
                "`in_progress` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`)" +
            ")"
        )
    }
}

fun getMigration2To3(): Migration = MIGRATION_2_3

/**
 * Rebuilds `notification_info_table` with an `id` primary key and nullable page urls.
 */
private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE `temp_table` (" +
                "`id` INTEGER NOT NULL, " +
                "`unseenCount` INTEGER NOT NULL, " +
                "`nextPageUrl` TEXT, " +
                "`previousPageUrl` TEXT, PRIMARY KEY(`id`))"
        )

        // id is left out of the insert; as an INTEGER PRIMARY KEY it aliases the rowid, so SQLite
        // numbers the copied rows 1, 2, 3 and onward.
        database.execSQL(
            "INSERT INTO temp_table(unseenCount, nextPageUrl, previousPageUrl) " +
                "SELECT unseenCount, nextPageUrl, previousPageUrl " +
                "FROM notification_info_table"
        )

        // The old table has to be dropped before the rename, or the new name would clash with it.
        database.execSQL("DROP TABLE notification_info_table")

        database.execSQL("ALTER TABLE temp_table RENAME TO notification_info_table")

        // Stores empty `nextPageUrl` values as null
        database.execSQL("UPDATE notification_info_table SET nextPageUrl = null WHERE nextPageUrl = ''")
    }
}

fun getMigration3To4(): Migration = MIGRATION_3_4

private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        val cursor = database.query("PRAGMA table_info(discovery_search_history_table)")
        val index = cursor.getColumnIndex("typedDataJsonString")
        if (index != -1) {
            // Migration will skip since column exists
            cursor.close()
            return
        }
        cursor.close()
        // SQLite rejects ADD COLUMN NOT NULL without a default, so every existing row starts with
        // an empty string here.
        database.execSQL(
            "ALTER TABLE discovery_search_history_table ADD COLUMN typedDataJsonString " +
                "TEXT NOT NULL DEFAULT ''"
        )
        val thisCursor = database.query("SELECT * from discovery_search_history_table")
        if (thisCursor.count <= 0) {
            // No item on db.
            thisCursor.close()
            return
        }
        // Each row's dataJsonString is parsed, and if it has a key dataJsonString, that value's
        // text is copied into typedDataJsonString. For example, {"dataJsonString":{"a":1}} stores
        // {"a":1}. Rows without that key keep the empty default.
        try {
            thisCursor.moveToFirst()
            do {
                val dataJsonStringIndex = thisCursor.getColumnIndex("dataJsonString")
                val identifierIndex = thisCursor.getColumnIndex("identifier")
                if (identifierIndex != -1 && dataJsonStringIndex != -1) {
                    val identifier = thisCursor.getString(identifierIndex)
                    val dataJsonString = thisCursor.getString(dataJsonStringIndex)
                    val dataObject = JSONObject(dataJsonString)
                    if (dataObject.has("dataJsonString")) {
                        // The values go in as bind arguments, so quotes inside the JSON need no
                        // escaping.
                        database.execSQL(
                            "UPDATE discovery_search_history_table SET typedDataJsonString = " +
                                "? WHERE identifier = ?",
                            arrayOf<Any?>(dataObject.get("dataJsonString").toString(), identifier)
                        )
                    }
                }
            } while (thisCursor.moveToNext())
        } catch (e: Exception) {
            // A failure such as invalid JSON ends the loop at that row. It is logged and the
            // migration still completes, leaving the later rows at the empty default.
            Logger.e(e)
        } finally {
            thisCursor.close()
        }
    }
}

fun getMigration4To5(): Migration = MIGRATION_4_5
