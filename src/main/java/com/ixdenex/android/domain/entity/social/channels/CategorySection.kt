/*
 * Pairs one Header with its list of ForYouChannelData entries.
 */
package com.ixdenex.android.domain.entity.social.channels

data class CategorySection(
    val header:Header,
    val sections:List<ForYouChannelData>
)
