package com.ixdenex.android.app.data.event

/**
 * The constructor arguments are not properties, so they can't be read back.
 */
class SocialConnectEvent(name: String, action: Action, result: Result) {

    enum class Action {
        CONNECT,
        DISCONNECT
    }

    enum class Result {
        SUCCESS,
        ERROR,
        CANCEL
    }
}
