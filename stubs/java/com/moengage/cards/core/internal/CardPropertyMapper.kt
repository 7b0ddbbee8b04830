// Stand-in for the MoEngage cards SDK's event attribute mapper (moe-android-sdk cards-core is not served).
package com.moengage.cards.core.internal

import com.moengage.cards.core.model.Card
import com.moengage.core.Properties

internal object CardPropertyMapper {
    /** The card's id, category and campaign meta data go on the event. */
    fun addCardProperties(card: Card, properties: Properties) {
        properties.addAttribute("card_id", card.id)
        properties.addAttribute("category", card.category)
        card.metaData.forEach { (key, value) -> properties.addAttribute(key, value) }
    }
}
