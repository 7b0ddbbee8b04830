/*
 * Pairs a show or hide state with the target string it applies to.
 */
package com.ixdenex.android.app.data.event

class UIEvent(val state: State, val target: String) {

    enum class State {
        SHOW,
        HIDE
    }
}
