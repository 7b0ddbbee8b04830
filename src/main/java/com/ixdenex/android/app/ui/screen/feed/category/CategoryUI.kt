/*
 * Holds one category for the chip list together with its selected, disabled and user-edited flags.
 */
package com.ixdenex.android.app.ui.screen.feed.category

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory

data class CategoryUI(
    val selected: Boolean = false,
    val disabled: Boolean = false,
    val modifiedByUser: Boolean = false,
    val data: IxdenexCategory
)
