// Stand-in for the MoEngage cards SDK's WidgetType (moe-android-sdk cards-core is not served).
package com.moengage.cards.core.model.enums

/** What a card widget shows. */
enum class WidgetType { IMAGE, TEXT, BUTTON }
