package app.di2

import android.content.Context
import com.ixdenex.android.app.data.usecase.media.GetLocalMusicList
import com.ixdenex.android.domain.usecase.media.MediaLoader

object MusicProvider2 {

    /**
     * Only the context's ContentResolver is passed on, not the Context itself.
     */
    fun createLocalMusicList(context: Context): MediaLoader {
        return GetLocalMusicList(context.contentResolver)
    }
}
