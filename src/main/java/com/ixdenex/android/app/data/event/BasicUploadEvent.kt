/*
 * Carries an upload state, IN_PROGRESS or DONE, as an event for the event bus.
 */
package com.ixdenex.android.app.data.event

class BasicUploadEvent(state: State) {
    enum class State {
        IN_PROGRESS,
        DONE
    }
}
