/*
 * Builds the ExoPlayer instances, data source factories and media sources the app's players use,
 * and keeps no state of its own. A caller picks createDefaultDataSourceFactory for direct reads or
 * createCacheDataSourceFactory for reads through the shared media cache, then passes it to
 * createMediaSource. createPlayer builds the player on its own.
 */
package videoplayer

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.ixdenex.android.player.util.ExoplayerCacheProvider

/**
 * Builds the ExoPlayer instances, data sources and media sources the app's players share. Media
 * is cached in ExoplayerCacheProvider's media cache (cacheDir/media), one instance per process.
 */
object VideoPlayerFactory {

    fun audioAttributes(contentType: Int): AudioAttributes =
        AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(contentType)
            .build()

    /**
     * Audio is always tagged as movie content, and handleAudioFocus lets ExoPlayer manage audio
     * focus itself. Repeat mode and playWhenReady are set on the built player, so by default it
     * neither repeats nor starts playing by itself.
     */
    fun createPlayer(
        context: Context,
        repeatMode: Int = Player.REPEAT_MODE_OFF,
        handleAudioFocus: Boolean = false,
        playWhenReady: Boolean = false
    ): ExoPlayer =
        ExoPlayer.Builder(context)
            .setAudioAttributes(audioAttributes(C.AUDIO_CONTENT_TYPE_MOVIE), handleAudioFocus)
            .build()
            .apply {
                this.repeatMode = repeatMode
                this.playWhenReady = playWhenReady
            }

    fun createDefaultDataSourceFactory(context: Context): DataSource.Factory =
        DefaultDataSource.Factory(context)

    /**
     * Reads are served from the cache where it holds the data and from DefaultDataSource
     * otherwise. With FLAG_IGNORE_CACHE_ON_ERROR, a cache error makes the read bypass the cache
     * instead of failing.
     */
    fun createCacheDataSourceFactory(context: Context): DataSource.Factory =
        CacheDataSource.Factory()
            .setCache(ExoplayerCacheProvider.getInstance().getMediaCache(context))
            .setUpstreamDataSourceFactory(createDefaultDataSourceFactory(context))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

    /**
     * Without a factory argument, media is read directly and not cached. DefaultMediaSourceFactory
     * infers the source type from the URI.
     */
    fun createMediaSource(
        context: Context,
        url: Uri,
        dataSourceFactory: DataSource.Factory = createDefaultDataSourceFactory(context)
    ): MediaSource =
        DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url))
}
