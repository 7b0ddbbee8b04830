/*
 * Immutable channel category record; its id is also passed to the SeeAllCategories superclass
 * constructor, and no field is nullable.
 */
package com.ixdenex.android.domain.entity.social.channels

data class CategoryData(
    val id: String,
    val name: String,
    val isJoined: Boolean,
    val category: String,
    val image: String,
    val slug: String,
    val ownerId: String,
    val role: String,
    val privacy: String,
    val createdDate: String
): SeeAllCategories(id)
