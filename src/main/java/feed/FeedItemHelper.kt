package feed

import java.time.LocalDateTime

/**
 * Turns the time a post was made into the short relative text a list row shows ("5m", "3h").
 */
interface FeedItemHelper {
    fun calculate(time: LocalDateTime): String
}
