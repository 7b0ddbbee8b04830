/*
 * Immutable holder of keyed show counts, a clicked flag and two first-event longs.
 */
package cards.model

class GlobalCampaignState(
    val showCounts: Map<String, Long>,
    val isClicked: Boolean,
    val firstShown: Long,
    val firstReceived: Long
)
