/*
 * Holds the category lists that CategoryController turns into header-and-carousel rows.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories

import com.ixdenex.android.domain.entity.social.channels.SeeAllCategoryList

data class ExploreCategoriesUiModel(
    val list: List<SeeAllCategoryList>
)
