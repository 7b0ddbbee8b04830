/*
 * Stores the chosen categories on the fragment and shows them in the selected-category label. When
 * the list is empty, the label shows the select prompt instead.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory

class UpdateCategories(private val fragment: RevampExportIxdenexFragment) : (List<IxdenexCategory>) -> Unit {
    override fun invoke(it: List<IxdenexCategory>) {
        fragment.categories = it
        fragment.exportBinding.selectedCategoryText.text = if (it.isEmpty()) {
            fragment.getString(R.string.label_select)
        } else {
            // joinToString separates names with ", " by default, so Music and Sport become "Music,
            // Sport".
            it.map { category -> category.name }.joinToString()
        }
    }
}
