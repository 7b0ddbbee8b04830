/*
 * Turns a position key into an AdPlacement by reading that key's remote-config value as JSON. The
 * "init_placement" array becomes the position list and "subsequent_offset" becomes the offset.
 * NoPosition skips the lookup and yields an empty list with offset 0. A parse failure is recorded
 * to Crashlytics, not rethrown, so a placement is always returned.
 */
package ads

import analytics.Analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AdPlacementLoader {
    sealed class AdPositionKey(val key: String) {
        object NoPosition : AdPositionKey("")
        object FeedFeatPosition : AdPositionKey("ads_position_feat_feed")
        object ChannelFeedPosition : AdPositionKey("ads_position_channel_feed")
        object ChannelGridPosition: AdPositionKey("ads_position_channel_grid")
    }

    fun loadPlacement(page: AdPositionKey): AdPlacement {
        val (positions, offset) = if (page.key.isEmpty()) {
            emptyList<Int>() to 0
        } else {
            val experiment = Analytics.getAgent().getRemoteConfig(page.key)
            val positions = mutableListOf<Int>()
            var offset = 0
            try {
                val jsonObject = experiment.getJson()
                val positionJsonArray = jsonObject?.getJSONArray("init_placement")
                if (positionJsonArray != null) {
                    for (i in 0 until positionJsonArray.length()) {
                        positions.add(positionJsonArray.getInt(i))
                    }
                }
                // Values read before a throw are kept. For example, with [2, 5] read and the
                // offset key missing, getInt throws and the result is [2, 5] with offset 0. A null
                // JSON object gives an empty list and 0.
                offset = jsonObject?.getInt("subsequent_offset") ?: 0
            } catch (err: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(err)
            }
            positions to offset
        }
        return AdPlacement(positions, offset)
    }
}
