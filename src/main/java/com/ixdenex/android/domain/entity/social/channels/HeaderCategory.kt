/*
 * SeeAllCategories subtype holding a title, slug and image; the slug is passed to the base.
 */
package com.ixdenex.android.domain.entity.social.channels

data class HeaderCategory(
    val title: String,
    val slug: String,
    val image: String
) : SeeAllCategories(slug)
