package timeformat

import feed.FeedItemHelper
import java.time.Clock
import java.time.Duration
import java.time.LocalDateTime

/**
 * Relative time of a post against the given clock, in the short units the feed uses
 * (m, h, d, w, y; under a minute is "now").
 */
class ClockTimeFormatter(private val clock: Clock) : FeedItemHelper {
    override fun calculate(time: LocalDateTime): String {
        val minutes = Duration.between(time, LocalDateTime.now(clock)).toMinutes()
        val hours = minutes / 60
        val days = hours / 24
        val weeks = days / 7
        return when {
            minutes < 1 -> "now"
            hours == 0L -> "${minutes}m"
            days == 0L -> "${hours}h"
            weeks == 0L -> "${days}d"
            weeks < 52 -> "${weeks}w"
            else -> "${weeks / 52}y"
        }
    }
}
