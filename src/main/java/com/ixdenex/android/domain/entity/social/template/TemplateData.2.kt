package com.ixdenex.android.domain.entity.social.template

/**
 * Category names are joined in list order with commas and no spaces.
 */
fun List<Category>.toAnalyticsString() =
    map { it.name }.joinToString(separator = ",")
