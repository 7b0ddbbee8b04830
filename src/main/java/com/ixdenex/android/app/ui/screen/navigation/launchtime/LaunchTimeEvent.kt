/*
 * Lists launch-time states as singleton objects: idle, ready, loading, completed and failed.
 */
package com.ixdenex.android.app.ui.screen.navigation.launchtime

sealed interface LaunchTimeEvent {
    object Idle : LaunchTimeEvent
    object Ready : LaunchTimeEvent
    object Loading : LaunchTimeEvent
    object Completed : LaunchTimeEvent
    object Failed : LaunchTimeEvent
}
