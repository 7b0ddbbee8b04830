/*
 * Wraps a single nullable image string.
 */
package com.ixdenex.android.api.domain.pojo

data class ACDynamicPlusIcon(
    val image: String?
)
