/*
 * Binds MediaLoader to GetLocalMusicList, which gets only the application context's
 * ContentResolver, not the context itself.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import com.ixdenex.android.app.data.usecase.media.GetLocalMusicList
import com.ixdenex.android.domain.usecase.media.MediaLoader

@Module
@InstallIn(SingletonComponent::class)
object MusicProvider2 {

    @Provides
    fun createLocalMusicList(@ApplicationContext context: Context): MediaLoader {
        return GetLocalMusicList(context.contentResolver)
    }
}
