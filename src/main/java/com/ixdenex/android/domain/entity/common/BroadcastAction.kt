/*
 * Holds the two broadcast actions, START and STOP.
 */
package com.ixdenex.android.domain.entity.common

enum class BroadcastAction {
    START, STOP
}
