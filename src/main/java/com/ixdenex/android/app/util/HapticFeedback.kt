/*
 * Contract for playing one haptic pulse, implemented by ActivityHapticFeedback.
 */
package com.ixdenex.android.app.util

interface HapticFeedback {
    fun performHaptic()
}
