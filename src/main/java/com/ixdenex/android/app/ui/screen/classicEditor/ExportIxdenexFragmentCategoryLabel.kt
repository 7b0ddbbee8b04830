/*
 * Updates the category label when the selection changes. It stores the list on the fragment, then
 * shows the select prompt when the list is empty, or else the names joined with ", ", for example
 * "Music, Travel".
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory

internal class ExportIxdenexFragmentCategoryLabel constructor(
    private val fragment: ExportIxdenexFragment
) : (List<IxdenexCategory>) -> Unit {
    override fun invoke(categories: List<IxdenexCategory>) {
        fragment.categories = categories
        fragment.binding.categoryLabel.setText(
            when {
                categories.isEmpty() -> {
                    fragment.getString(R.string.label_select)
                }
                else -> {
                    categories.map { it.name }.joinToString()
                }
            }
        )
    }
}
