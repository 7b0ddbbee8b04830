package com.ixdenex.android.core.service.music.player

import com.ixdenex.android.Ixdenex
import com.ixdenex.android.app.data.event.MusicPlayerEvent
import com.ixdenex.android.app.model.pojo.Media
import com.ixdenex.android.core.data.bus.queue.MusicPlayerEventQueue
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.player.MusicPlayer
import com.ixdenex.android.player.MusicPlayerListener
import com.ixdenex.android.player.PlaybackSource
import com.ixdenex.android.player.util.MusicPlayerEvent as PlayerState
import com.ixdenex.android.domain.entity.media.Media as DomainMedia

/**
 * The one preview player of the older music lists: plays a song's file or streams its preview (a second play of the same
 * song pauses it) and reports the player's states to the queue of the screen that started it.
 */
class MusicPlayerManager private constructor() : MusicPlayerListener {

    private var player: MusicPlayer? = null
    private var playing: Media? = null
    private var events: MusicPlayerEventQueue<MusicPlayerEvent>? = null

    fun play(media: Media, queue: MusicPlayerEventQueue<MusicPlayerEvent>) {
        events = queue
        val musicPlayer = player ?: Ixdenex.getContext()?.let { MusicPlayer(it, 0) }?.also {
            it.setListener(this)
            player = it
        } ?: return
        if (playing?.id == media.id) {
            stop()
            return
        }
        playing = media
        queue.offer(MusicPlayerEvent(MusicPlayerEvent.State.WAITING, null))
        // A song of the catalogue streams its preview; a song on the device plays from its file.
        val source = media.toDomain()
        musicPlayer.play(if (media.dataUrl?.startsWith("http") == true) PlaybackSource.RemotePreview(source) else PlaybackSource.Local(source))
    }

    fun stop() {
        playing ?: return
        playing = null
        player?.stopPlayback()
        events?.offer(MusicPlayerEvent(MusicPlayerEvent.State.IDLE, null))
    }

    override fun onStateChanged(state: PlayerState.State) {
        val mapped = MusicPlayerEvent.State.valueOf(state.name)
        if (mapped == MusicPlayerEvent.State.IDLE) playing = null
        events?.offer(MusicPlayerEvent(mapped, null))
    }

    override fun onError(media: DomainMedia?, error: Throwable) {
        playing = null
        events?.offer(MusicPlayerEvent(MusicPlayerEvent.State.ERROR, null))
    }

    private fun Media.toDomain() = DomainMedia(
        _id = id, _dataUrl = dataUrl, previewUrl = dataUrl, thumbnailUrl = thumbnailUrl,
        type = MediaType.AUDIO, mimeType = mimeType, duration = duration, artistName = author, _title = name
    )

    companion object {
        private var instance: MusicPlayerManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): MusicPlayerManager = instance ?: MusicPlayerManager().also { instance = it }
    }
}
