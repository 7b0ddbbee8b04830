package com.ixdenex.android.db.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.store.DatabaseMigrations
import app.db.dao.ChannelSearchHistoryDao
import app.db.dao.ClipsDiscoverySearchHistoryDao
import app.db.dao.DiscoverySearchHistoryDao
import app.db.dao.DraftDao
import app.db.dao.MDSearchHistoryDao
import app.db.dao.NotificationDao
import dao.NotificationInfoDao
import app.db.dao.UploadIxdenexDao

/**
 * Room generates the implementation of this class and its DAO getters.
 */
abstract class IxdenexRoomDatabase : RoomDatabase()
{
    abstract fun notificationDao(): NotificationDao
    abstract fun cacheDao(): NotificationInfoDao
    abstract fun draftDao(): ClipsDiscoverySearchHistoryDao
    abstract fun projectDao(): DiscoverySearchHistoryDao
    abstract fun uploadingRequestDao(): ChannelSearchHistoryDao
    abstract fun searchDao(): UploadIxdenexDao
    abstract fun userDao(): MDSearchHistoryDao
    abstract fun mediaDao(): DraftDao

    companion object
    {
        // Volatile makes the instance set inside the lock visible to the unlocked read.
        @Volatile
        private var instance: IxdenexRoomDatabase? = null

        // The first call builds; later callers get that instance whatever context they pass.
        fun getDatabase(context: Context): IxdenexRoomDatabase
        {
            // The application context avoids holding an Activity. Migrations chain versions 1 to
            // 5; an upgrade with no path drops and recreates tables, losing data.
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
                        DatabaseMigrations.getMigration1To2(),
                        DatabaseMigrations.getMigration2To3(),
                        DatabaseMigrations.getMigration3To4(),
                        DatabaseMigrations.getMigration4To5()
                    )
                    .fallbackToDestructiveMigration()
                    .build().also { instance = it }
            }
        }
    }
}
