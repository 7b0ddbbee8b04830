// Stand-in for the MoEngage cards SDK's navigation action (moe-android-sdk cards-core is not served): where a card click leads.
package com.moengage.cards.core.model.action

class NavigationAction(
    val navigationType: String,
    val value: String,
    val keyValuePairs: Map<String, Any?>
) {
    override fun toString(): String =
        "NavigationAction(navigationType='$navigationType', value='$value', keyValuePairs=$keyValuePairs)"
}
