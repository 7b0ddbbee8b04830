/*
 * Counts whole seconds since the last reset; if never reset, the first elapsedSeconds call starts
 * the clock and returns 0.
 */
package analytics3

import app.util2.DateUtils

object ElapsedTimer {
    private var startTime: Long = 0

    fun elapsedSeconds(): Int {
        val currentTime = System.currentTimeMillis()
        if (startTime == 0L) {
            startTime = currentTime
        }

        return DateUtils.millisToSeconds(currentTime - startTime).toInt()
    }

    fun reset() {
        startTime = System.currentTimeMillis()
    }
}
