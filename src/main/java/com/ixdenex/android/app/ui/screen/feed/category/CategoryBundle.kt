/*
 * Wraps the selected categories in a single Serializable value.
 */
package com.ixdenex.android.app.ui.screen.feed.category

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import java.io.Serializable

data class CategoryBundle(val selectedCategories: List<IxdenexCategory>) : Serializable
