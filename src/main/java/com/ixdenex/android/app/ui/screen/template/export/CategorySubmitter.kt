/*
 * Acts as a callback that takes the chosen category list and hands it straight to the fragment's
 * export view model through setSelectedCategories.
 */
package com.ixdenex.android.app.ui.screen.template.export

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory

internal class CategorySubmitter(
    private val fragment: TemplateExportFragment,
) :  (List<IxdenexCategory>) -> Unit {
    override fun invoke(categories: List<IxdenexCategory>) = submitCategories(categories)

    private fun submitCategories(categories: List<IxdenexCategory>) {
        fragment.exportViewModel.setSelectedCategories(categories)
    }
}
