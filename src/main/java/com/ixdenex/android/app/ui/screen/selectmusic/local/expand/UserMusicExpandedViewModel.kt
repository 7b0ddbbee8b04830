/*
 * Turns a list of Media into song view items off the main thread and exposes the newest result as
 * LiveData backed by a StateFlow. Each item's selected flag is the result of calling
 * ucc().containsSimilar on its media. updateMediaList stores the list and maps it; refresh maps
 * the stored list again. A generation counter ensures that only the most recent mapping request is
 * published.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local.expand

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionViewItem
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.mvvm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class UserMusicExpandedViewModel : BaseViewModel<Unit>() {
    private var selectedMediaList: List<Media> = emptyList()
    private val songsFlow =
        MutableStateFlow<List<MusicSelectionViewItem.SongMusicSelectionViewItem>>(emptyList())
    private val songsLiveData = songsFlow.asLiveData()
    /**
     * Each mapping request takes the next number. For example, updateMediaList gets 1 and refresh
     * gets 2; if job 1 finishes last, its list is dropped.
     */
    private val listGeneration = AtomicInteger()
    val songs: LiveData<List<MusicSelectionViewItem.SongMusicSelectionViewItem>>
        get() = songsLiveData

    /**
     * Before updateMediaList has been called, this maps the empty starting list.
     */
    fun refresh() = prepListForLiveData(selectedMediaList)

    fun updateMediaList(mediaList: List<Media>) {
        selectedMediaList = mediaList
        prepListForLiveData(mediaList)
    }

    private fun prepListForLiveData(list: List<Media>) {
        val generation = listGeneration.incrementAndGet()
        viewModelScope.launch(Dispatchers.Default) {
            // Any exception thrown while mapping goes to emitError, and the previously published
            // list stays in place.
            runCatching {
                val newList = list.map {
                    MusicSelectionViewItem.SongMusicSelectionViewItem(
                        it,
                        ucc().containsSimilar(it)
                    )
                }
                // Holding the lock makes the generation check and the write one step for competing
                // workers.
                synchronized(listGeneration) {
                    if (generation == listGeneration.get()) songsFlow.value = newList
                }
            }.onFailure { error -> emitError { error } }
        }
    }
}
