/*
 * Models the states of loading a channel for editing: three singleton stages and LoadFailed, which
 * carries the cause.
 */
package com.ixdenex.android.app.ui.screen.channels.edit

sealed class EditChannelState {
    object EditChannelIdle : EditChannelState()
    object EditChannelLoading : EditChannelState()
    object EditChannelLoaded : EditChannelState()

    /**
     * Equality compares the throwable with equals, which for Throwable means the same instance.
     */
    class LoadFailed(val throwable: Throwable) : EditChannelState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadFailed) return false
            if (throwable != other.throwable) return false
            return true
        }

        override fun hashCode(): Int {
            return throwable.hashCode()
        }

        override fun toString(): String {
            return "IxdenexLoadFailed(t=$throwable)"
        }
    }
}
