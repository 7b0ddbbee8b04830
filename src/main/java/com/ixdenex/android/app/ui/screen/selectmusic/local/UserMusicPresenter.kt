/*
 * Loads the device's media list once, on the first resume, sorts it for the current Type, and
 * turns it into header and item rows that the view observes through displayData. Row building runs
 * in a coroutine on uiContext joined to a Job, and onDestroy cancels that Job. filterMedia narrows
 * the stored list by searchQuery and rebuilds the rows. emitMediaList posts a chosen run of media
 * with a title on the EventBus. Player events that arrive after attachView go straight to the view
 * as playback state.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixdenex.android.app.ui.base.presenter.BasePresenter
import com.ixdenex.android.app.ui.screen.selectmusic.MediaListEvent
import com.ixdenex.android.app.ui.screen.selectmusic.MusicListItem
import com.ixdenex.android.domain.entity.common.BroadcastAction
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.usecase.media.GetMediaList
import com.ixdenex.android.domain.usecase.util.WaitForMessage
import com.ixdenex.android.player.util.MusicPlayerEvent
import fb.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.CoroutineContext

class UserMusicPresenter(
    private val getMediaList: GetMediaList,
    private val eventBus: EventBus,
    private val waitForMusicPlayerMessage: WaitForMessage<MusicPlayerEvent>,
    navigator: Navigator,
    private val uiContext: CoroutineContext = Dispatchers.Main
) : BasePresenter<UserMusicView>(navigator), CoroutineScope {

    /**
     * Forwards each non-null player event's state to the view it was built with, ignoring null
     * messages.
     */
    private class PlayerEventObserver(private val view: UserMusicView) :
        WaitForMessage.MessageListener<MusicPlayerEvent> {
        override fun onMessage(event: MusicPlayerEvent?) {
            if (event == null) return
            view.updatePlaybackState(event.state)
        }
    }

    private val job = Job()

    /**
     * Every launch in this presenter runs on uiContext, and cancelling job in onDestroy cancels
     * any row building still pending.
     */
    override val coroutineContext: CoroutineContext
        get() = uiContext + job

    enum class Type { SONG, ALBUM, ARTIST }

    /**
     * Read at call time by sortMedia, buildDisplayList, filterMedia and selectionRange, so
     * changing it only takes effect on their next call.
     */
    var type: Type = Type.SONG

    /**
     * Matched as a case-insensitive substring by filterMedia; the empty default matches every
     * non-null name.
     */
    var searchQuery = ""

    /**
     * The sorted list that rows are built from; filterMedia replaces it with its filtered result,
     * so later filters start from the narrowed list.
     */
    private var mediaList: List<Media> = emptyList()

    /**
     * Cleared by the first onResume so that later resumes do not reload.
     */
    private var initialLoadPending: Boolean = true

    private val mutableDisplayData = MutableLiveData<List<MusicListItem>>()
    val displayData: LiveData<List<MusicListItem>>
        get() = mutableDisplayData

    /**
     * Returns only the first ASCII letter or digit, or "" when there is none, so sorting first
     * compares a single character.
     */
    private fun findAlphanumeric(s: String): String {
        return "[A-Za-z0-9]".toRegex().find(s)?.value ?: ""
    }

    /**
     * These three helpers give the first ASCII letter or digit of a name, or a space when the name
     * is null or has none, and are used as header letters.
     */
    private fun albumInitial(media: Media): Char {
        return media.albumName?.firstOrNull { it.toString().matches("[A-Za-z0-9]".toRegex()) } ?: ' '
    }

    private fun artistInitial(media: Media): Char {
        return media.artistName?.firstOrNull { it.toString().matches("[A-Za-z0-9]".toRegex()) } ?: ' '
    }

    private fun titleInitial(media: Media): Char {
        return media.title?.firstOrNull { it.toString().matches("[A-Za-z0-9]".toRegex()) } ?: ' '
    }

    /**
     * For ALBUM or ARTIST, and only when the requested type matches the current one, returns idx
     * items starting at the media's position in mediaList; for example, media at index 3 with idx
     * 2 gives items 3 and 4. Any other case gives an empty list.
     */
    private fun selectionRange(media: Media, type: Type, idx: Int): List<Media> {
        var list = listOf<Media>()
        if (type == this.type) {
            when (type) {
                Type.ALBUM, Type.ARTIST -> {
                    val from = mediaList.indexOf(media)
                    val to = from + idx
                    list = mediaList.subList(from, to)
                }
                else -> Unit
            }
        }
        return list
    }

    private fun buildDisplayList(list: List<Media>) {
        // Runs on uiContext (Main by default) because setting a LiveData value must happen on the main thread.
        launch {
            val cache = arrayListOf<MusicListItem>()
            when (type) {
                Type.SONG -> {
                    var firstChar: Char? = null
                    list.forEach {
                        val newLetter = titleInitial(it)
                        // Adds a header before the first song and again whenever the title initial
                        // changes; the check is case-sensitive, so 'a' and 'A' get separate
                        // headers.
                        if (firstChar == null || firstChar != newLetter) {
                            firstChar = newLetter
                            cache.add(MusicListItem.HeaderItem(letter = firstChar!!))
                        }
                        val selected = ucc().containsSimilar(it)
                        cache.add(MusicListItem.SongItem(it, selected))
                    }
                }
                // Grouping compares only neighbouring items, so it relies on sortMedia having
                // placed equal album names next to each other.
                Type.ALBUM -> {
                    // Consecutive items with the same album name are collapsed into one entry
                    list.getOrNull(0)?.let { first ->
                        var count = 1
                        var initial = first
                        var firstChar = albumInitial(initial)
                        cache.add(MusicListItem.HeaderItem(letter = firstChar))
                        list.forEachIndexed { index, media ->
                            when (index) {
                                0 -> Unit
                                else -> {
                                    // For sorted albums A, A, B the rows come out as Header 'A',
                                    // AlbumItem(first A, count 2), Header 'B', AlbumItem(B, count
                                    // 1); each group is flushed when the name changes, and the
                                    // last one after the loop.
                                    if (initial.albumName == media.albumName) count++
                                    else {
                                        val selected = ucc().containsSimilar(initial)
                                        cache.add(MusicListItem.AlbumItem(initial, selected, count))
                                        val newLetter = albumInitial(media)
                                        if (firstChar != newLetter) {
                                            firstChar = newLetter
                                            cache.add(MusicListItem.HeaderItem(letter = firstChar))
                                        }
                                        initial = media
                                        count = 1
                                    }
                                }
                            }
                        }
                        val selected = ucc().containsSimilar(initial)
                        cache.add(MusicListItem.AlbumItem(initial, selected, count))
                    }
                }
                Type.ARTIST -> {
                    // Sets, so repeated album names or titles within one artist are counted once
                    // each.
                    var subList = mutableSetOf<String?>()
                    var sameTitleList = mutableSetOf<String?>()
                    list.getOrNull(0)?.let { first ->
                        var initial = first
                        sameTitleList.add(first.title)
                        subList.add(first.albumName)
                        var firstChar = artistInitial(initial)
                        cache.add(MusicListItem.HeaderItem(letter = firstChar))
                        list.forEachIndexed { index, media ->
                            when (index) {
                                0 -> Unit
                                else -> {
                                    // Groups are split on artist name, and headers use the
                                    // artist initial.
                                    if (initial.artistName == media.artistName) {
                                        sameTitleList.add(media.title)
                                        subList.add(media.albumName)
                                    } else {
                                        val selected = ucc().containsSimilar(initial)
                                        // For an artist whose tracks are (t1, alb1), (t2, alb1),
                                        // (t1, alb2), the item gets 2 distinct albums and 2
                                        // distinct titles.
                                        cache.add(MusicListItem.ArtistItem(initial, selected, subList.size, sameTitleList.size))
                                        val newLetter = artistInitial(media)
                                        if (firstChar != newLetter) {
                                            firstChar = newLetter
                                            cache.add(MusicListItem.HeaderItem(letter = firstChar))
                                        }
                                        sameTitleList.clear()
                                        sameTitleList.add(media.title)
                                        subList.clear()
                                        subList.add(media.albumName)
                                        initial = media
                                    }
                                }
                            }
                        }
                        val selected = ucc().containsSimilar(initial)
                        cache.add(MusicListItem.ArtistItem(initial, selected, subList.size, sameTitleList.size))
                    }
                }
            }
            // Replaces the whole row list in one assignment, after the loop has finished building
            // it.
            mutableDisplayData.value = cache
        }
    }

    /**
     * Sorts by the first letter or digit of the name, with null names first; comparison is
     * case-sensitive, so uppercase letters come before lowercase.
     */
    private fun sortMedia(list: List<Media>): List<Media> {
        return when (type) {
            Type.SONG -> list.sortedWith(compareBy { it.title?.let { title -> findAlphanumeric(title) } })
            // The full-name tie-break keeps identical album or artist names next to each other,
            // which the grouping in buildDisplayList needs. Songs have no tie-break, so songs
            // sharing an initial keep their original relative order.
            Type.ALBUM -> list.sortedWith(compareBy<Media> { it.albumName?.let { albumName -> findAlphanumeric(albumName) } }.thenBy { it.albumName })
            Type.ARTIST -> list.sortedWith(compareBy<Media> { it.artistName?.let { artistName -> findAlphanumeric(artistName) } }.thenBy { it.artistName })
        }
    }

    override fun attachView(view: UserMusicView) {
        super.attachView(view)
        // Starts forwarding player events to this view until onDestroy sends STOP.
        waitForMusicPlayerMessage.listen(BroadcastAction.START, PlayerEventObserver(view))
    }

    override fun onDestroy() {
        super.onDestroy()
        waitForMusicPlayerMessage.listen(BroadcastAction.STOP)
        // Cancels the job after the listener is stopped, so no queued row build writes to
        // displayData after destroy.
        job.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (initialLoadPending) {
            initialLoadPending = false
            loadMediaList()
        }
    }

    /**
     * Requests a full refresh; on success the result replaces mediaList in sorted form and the
     * rows are rebuilt, and on error only the error code reaches the view.
     */
    fun loadMediaList() {
        getMediaList.execute(null, LoadListAction.REFRESH, object : GetMediaList.MediaListCallback {
            override fun onStart() {
                view.showLoading()
            }

            override fun onSuccess(media: List<Media>, message: String?) {
                mediaList = sortMedia(media)
                buildDisplayList(mediaList)
            }

            override fun onError(error: Int) {
                view.showError(error)
            }
        })
    }

    /**
     * Items whose matched name is null are always dropped, and the result is not re-sorted because
     * filtering keeps the existing order.
     */
    fun filterMedia() {
        mediaList = when (type) {
            Type.SONG -> mediaList.filterTo(arrayListOf()) { it.title?.contains(searchQuery, ignoreCase = true) == true }
            Type.ALBUM -> mediaList.filterTo(arrayListOf()) { it.albumName?.contains(searchQuery, ignoreCase = true) == true }
            Type.ARTIST -> mediaList.filterTo(arrayListOf()) { it.artistName?.contains(searchQuery, ignoreCase = true) == true }
        }
        buildDisplayList(mediaList)
    }

    /**
     * Rebuilds the rows from the current mediaList so that selection marks from ucc() are read
     * again.
     */
    fun refreshDisplay(media: Media) {
        buildDisplayList(mediaList)
    }

    /**
     * The title is taken from the name matching the passed type, while the list is empty unless
     * that type also equals the current type.
     */
    fun emitMediaList(media: Media, type: Type, idx: Int) {
        val list = selectionRange(media, type, idx)
        val title = when (type) {
            Type.SONG -> media.title
            Type.ALBUM -> media.albumName
            Type.ARTIST -> media.artistName
        }
        eventBus.post(MediaListEvent(list, title))
    }
}
