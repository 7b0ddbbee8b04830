package com.ixdenex.android.app.ui.screen.classicEditor

import androidx.lifecycle.MutableLiveData
import app.event2.OneTimeEvent

/**
 * The classic editor's events for its screen, each batch seen once.
 */
class ViewEventLiveData : MutableLiveData<OneTimeEvent<List<ClassicEditorEvent>>>() {
    /** Sends the events at once; call on the main thread. */
    fun setEvent(vararg events: ClassicEditorEvent) {
        value = OneTimeEvent(events.toList())
    }

    /** Sends the events from any thread. */
    fun postEvent(vararg events: ClassicEditorEvent) {
        postValue(OneTimeEvent(events.toList()))
    }
}
