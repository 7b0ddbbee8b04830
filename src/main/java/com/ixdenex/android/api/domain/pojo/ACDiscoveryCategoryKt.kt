/*
 * Maps parsed discovery categories onto domain DiscoveryCategory entities, either one item or a
 * whole list.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory

/**
 * id falls back to itemId: a null id with itemId "42" gives "42", and both null gives null.
 */
fun ACDiscoveryCategory.convert() = DiscoveryCategory(
        id = this.id ?: this.itemId,
        type = this.type,
        name = this.name,
        previewUrl = this.preview,
        isFeatured = this.isFeatured,
        uri = this.uri,
        imageUrl = this.imageUrl,
        contentType = this.contentType
)

/**
 * Keeps the list's order and size.
 */
fun List<ACDiscoveryCategory>.convert() = map { it.convert() }
