// Stand-in for the MoEngage cards SDK's TemplateType (moe-android-sdk cards-core is not served).
package com.moengage.cards.core.model.enums

/** A card's layout: a small image beside the text, or a large image above it. */
enum class TemplateType { BASIC, ILLUSTRATION }
