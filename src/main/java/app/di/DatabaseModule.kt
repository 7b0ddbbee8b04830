/*
 * Supplies the app-wide database and, on top of it, the LocalDataSource through which the rest of
 * the graph reads drafts, notifications, search histories and stored uploads. Both are singletons,
 * so every injection shares one database and one repository.
 */
package app.di

import android.content.Context
import app.data.store.LocalDataSource
import com.ixdenex.android.db.CacheRepoImpl
import com.ixdenex.android.db.room.IxdenexRoomDatabase
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): IxdenexRoomDatabase {
        // The database comes from IxdenexRoomDatabase.provider rather than being built here.
        return IxdenexRoomDatabase.getDatabase(context)
    }

    /**
     * Hands the shared Moshi and eight DAOs to CacheRepoImpl. The database parameter is the
     * singleton above, so all DAOs come from that one instance.
     */
    @Provides
    @Singleton
    fun provideCacheRepo(
            database: IxdenexRoomDatabase,
            moshi: Moshi
    ): LocalDataSource {
        return CacheRepoImpl(
                moshi = moshi,
                draftDao = database.draftDao(),
                notiDao = database.notificationDao(),
                notiInfoDao = database.notificationInfoDao(),
                mdSearchHistoryDao = database.mdSearchHistoryDao(),
                discoverySearchHistoryDao = database.discoverySearchHistoryDao(),
                clipsDiscoverySearchHistoryDao = database.clipsDiscoverySearchHistoryDao(),
                uploadIxdenexDao = database.uploadIxdenexDao(),
                channelSearchHistoryDao = database.channelSearchHistoryDao()
        )
    }
}
