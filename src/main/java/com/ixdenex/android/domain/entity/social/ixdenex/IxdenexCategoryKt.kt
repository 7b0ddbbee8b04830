/*
 * Member-style wrapper that delegates to the companion slug check on IxdenexCategory.
 */
@file:JvmName("IxdenexCategoryKt")

package com.ixdenex.android.domain.entity.social.ixdenex

fun IxdenexCategory.isOthers(): Boolean {
    return IxdenexCategory.isOthers(slug)
}
