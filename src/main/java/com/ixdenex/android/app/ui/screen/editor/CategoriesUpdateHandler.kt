/*
 * Applies a new category selection by storing it on the fragment, then updates the categories
 * label to show either the select prompt or the chosen names.
 */
package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory

class CategoriesUpdateHandler(private val fragment: RevampExportIxdenexFragment) :
    (List<IxdenexCategory>) -> Unit {
    override fun invoke(categories: List<IxdenexCategory>) {
        fragment.updateSelectedCategories(categories)
        // joinToString uses ", " as its default separator, so categories named A and B show as "A,
        // B".
        fragment.binding.labelCategories.text =
            if (categories.isEmpty()) fragment.getString(R.string.label_select) else categories.joinToString { category ->
                category.name
            }
    }
}
