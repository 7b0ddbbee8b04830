/*
 * Pairs one HeaderCategory with a list of CategoryData entries.
 */
package com.ixdenex.android.domain.entity.social.channels

data class SeeAllCategoryList(val header : HeaderCategory, val list : List<CategoryData>)
