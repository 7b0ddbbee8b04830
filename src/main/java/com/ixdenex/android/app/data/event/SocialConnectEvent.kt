package com.ixdenex.android.app.data.event

/**
 * The result of linking or unlinking a social network, as the linked-accounts screen hears it.
 */
class SocialConnectEvent(
    @JvmField val socialNetwork: String,
    @JvmField val action: Action,
    @JvmField val result: Result
) {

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
