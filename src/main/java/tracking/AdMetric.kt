package tracking

import com.ixdenex.android.component.metrics.Source

/**
 * An ad count at one ad location: how many ads were requested, or how many came back.
 */
sealed class AdMetric(val location: Source.AdLocation, val count: Int) {

    /** Native ads placed in a list (the feed, the channel grid). */
    class Native(location: Source.AdLocation, count: Int) : AdMetric(location, count)
}
