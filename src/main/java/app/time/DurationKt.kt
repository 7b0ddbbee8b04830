package app.time

import java.time.Duration

/**
 * Converts duration to microseconds as a long.
 *
 * @return the duration in microseconds as a long
 */
fun Duration.toMicros(): Long = toNanos() / 1000
