/*
 * Turns a see-all categories page into domain groups, each made of a category header and that
 * category's channels as CategoryData. The page-level function walks every category and hands each
 * channel to AllCategoriesItem.convert.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.domain.entity.social.channels.CategoryData
import com.ixdenex.android.domain.entity.social.channels.HeaderCategory
import com.ixdenex.android.domain.entity.social.channels.SeeAllCategoryList

fun ACSeeAllCategoryListResponse.convert(): List<SeeAllCategoryList> = mutableListOf<SeeAllCategoryList>().apply {
    // map is used only for its side effect: add runs on the list built by apply, and the mapped
    // result is thrown away.
    this@convert.result.map { item ->
        if (item.channels.isNotEmpty()) {
            add(
                SeeAllCategoryList(
                    HeaderCategory(
                        title = item.category,
                        slug = item.slug,
                        image = item.image
                    ),
                    list = item.channels.map { it.convert() }
                )
            )
        }
    }
}

/**
 * A missing category, owner_id or role becomes an empty string. Image, privacy and created pass
 * through unchanged.
 */
fun AllCategoriesItem.convert() = CategoryData(
    id = hash_id,
    name = name,
    isJoined = is_joined,
    category = category?.name ?: "",
    image = image,
    slug = category?.slug ?: "",
    ownerId = owner_id ?: "",
    role = role ?: "",
    privacy = privacy,
    createdDate = created
)
