/*
 * Loads IxdenexCategory lists asynchronously and reports through CategoriesCallback with a start
 * signal, the loaded categories, or a BaseDomainException.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.error.BaseDomainException

interface IxdenexCategoriesUseCase {
    interface CategoriesCallback {
        fun onStart()
        fun onLoaded(categories: List<IxdenexCategory>)
        fun onError(error: BaseDomainException)
    }

    fun loadCategories(callback: CategoriesCallback)
}
