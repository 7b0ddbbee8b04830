/*
 * Declares the app's Room database, exposing one DAO getter per data group, and creates it lazily
 * as a single shared instance. getDatabase returns the cached instance without locking once it
 * exists; otherwise it builds the database while holding the companion's lock. The builder
 * registers schema migrations from version 1 through 5 in order.
 */
package com.ixdenex.android.db.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.store.getMigration1To2
import app.data.store.getMigration2To3
import app.data.store.getMigration3To4
import app.data.store.getMigration4To5
import app.db.dao.ChannelSearchHistoryDao
import app.db.dao.ClipsDiscoverySearchHistoryDao
import app.db.dao.DiscoverySearchHistoryDao
import app.db.dao.DraftDao
import app.db.dao.MDSearchHistoryDao
import app.db.dao.NotificationDao
import dao.NotificationInfoDao
import app.db.dao.UploadIxdenexDao

abstract class IxdenexRoomDatabase : RoomDatabase()
{
    /**
     * Room generates the implementations behind these abstract DAO getters when the database is
     * built.
     */
    abstract fun notificationDao(): NotificationDao
    abstract fun notificationInfoDao(): NotificationInfoDao
    abstract fun clipsDiscoverySearchHistoryDao(): ClipsDiscoverySearchHistoryDao
    abstract fun discoverySearchHistoryDao(): DiscoverySearchHistoryDao
    abstract fun channelSearchHistoryDao(): ChannelSearchHistoryDao
    abstract fun uploadIxdenexDao(): UploadIxdenexDao
    abstract fun mdSearchHistoryDao(): MDSearchHistoryDao
    abstract fun draftDao(): DraftDao

    companion object
    {
        // Volatile makes an instance written by one thread visible to the unlocked first read in
        // getDatabase on other threads.
        @Volatile
        private var instance: IxdenexRoomDatabase? = null

        fun getDatabase(context: Context): IxdenexRoomDatabase
        {
            // Uses the application context so the stored instance does not keep a shorter-lived
            // context alive. If the registered migrations cannot reach the current schema version,
            // fallbackToDestructiveMigration drops and recreates the tables, so stored rows are
            // lost.
            return instance ?: synchronized(this)
            {
                // Re-check under the lock so concurrent callers share one database
                instance ?: Room
                    .databaseBuilder(
                        context.applicationContext,
                        IxdenexRoomDatabase::class.java,
                        "lomo_database"
                    )
                    .addMigrations(
                        getMigration1To2(),
                        getMigration2To3(),
                        getMigration3To4(),
                        getMigration4To5()
                    )
                    .fallbackToDestructiveMigration()
                    .build().also { instance = it }
            }
        }
    }
}
