/*
 * Pairs a category name with whether it is currently selected.
 */
package com.ixdenex.android.domain.entity.social.channels

data class ExploreCategory(
    val name: String,
    val isSelected: Boolean
)
