/*
 * Serializable description of one discovery category; every field has a null or false default
 * except contentType, which each caller must pass, possibly as null.
 */
package com.ixdenex.android.domain.entity.social.discovery

import java.io.Serializable

data class DiscoveryCategory(
    val type: String? = null,
    val name: String? = null,
    val isFeatured: Boolean = false,
    val id: String? = null,
    val imageUrl: String? = null,
    val previewUrl: String? = null,
    val uri: String? = null,
    val isBlocked: Boolean = false,
    val contentType: String?
) : Serializable
