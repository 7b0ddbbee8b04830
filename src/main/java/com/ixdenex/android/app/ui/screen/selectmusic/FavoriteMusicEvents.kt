package com.ixdenex.android.app.ui.screen.selectmusic

import androidx.lifecycle.MutableLiveData
import app.event2.OneTimeEvent
import com.ixdenex.android.domain.entity.media.Media

/**
 * A tap on a song's heart in one of the older music picker's lists: the picker's view model
 * favourites or unfavourites the song and answers with [MusicSelectionEvents].
 */
object FavoriteMusicEvents : MutableLiveData<OneTimeEvent<Media>>()
