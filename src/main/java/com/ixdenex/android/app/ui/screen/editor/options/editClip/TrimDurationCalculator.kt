/*
 * Corrects trim start or end times so that the kept span is at least 100 ms and at most
 * maxDuration. isValidRange is the test, and the adjust methods return the corrected value.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import java.time.Duration

object TrimDurationCalculator {
    fun adjustEnd(start: Duration, end: Duration, maxDuration: Duration): Duration {
        // A span of 100 ms or less, or a reversed span, returns start + 100 ms.
        if (end.minus(start) <= Duration.ofMillis(100L)) {
            return start + Duration.ofMillis(100L)
        }

        if (!isValidRange(start, end, maxDuration)) {
            // The lower bound is start + 100 ms, capped at maxDuration. With start 1 s, end 20 s
            // and max 10 s, the result is 11 s.
            return end.coerceIn((start + Duration.ofMillis(100L)).coerceAtMost(maxDuration), start + maxDuration)
        }

        return end
    }

    fun adjustStart(start: Duration, end: Duration, maxDuration: Duration): Duration {
        if (end - start <= Duration.ofMillis(100L)) {
            // Moves the start to 100 ms before the end, but never below zero.
            return (end - Duration.ofMillis(100L)).coerceAtLeast(Duration.ZERO)
        }

        if (!isValidRange(start, end, maxDuration)) {
            val maxAllowedStart = (end - Duration.ofMillis(100L)).coerceAtLeast(Duration.ofMillis(100L))
            val minAllowedStart = maxOf(Duration.ZERO, end - maxDuration)
            // With start 2 s, end 20 s and max 10 s, the bounds are 10 s to 19.9 s, so the result
            // is 10 s.
            return start.coerceIn(minAllowedStart, maxAllowedStart)
        }

        return start
    }

    /**
     * Both ends of the span range are inclusive, so exactly 100 ms or exactly maxDuration is
     * valid.
     */
    fun isValidRange(start: Duration, end: Duration, maxDuration: Duration): Boolean {
        return start.toMillis() >= 0 &&
            end > start &&
            end - start in Duration.ofMillis(100L)..maxDuration
    }
}
