/*
 * Turns the callback-driven loadCategories into a suspending call started under Dispatchers.IO. It
 * returns the loaded category list or throws the reported BaseDomainException.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun IxdenexCategoriesUseCase.executeCoroutine(): List<IxdenexCategory> = withContext(Dispatchers.IO) {
    suspendCoroutine<List<IxdenexCategory>> { cont ->
        loadCategories(object : IxdenexCategoriesUseCase.CategoriesCallback {
            override fun onError(error: BaseDomainException) {
                // Propagates to the caller as a thrown exception, because nothing here catches it.
                cont.resumeWithException(error)

            }

            override fun onLoaded(category: List<IxdenexCategory>) {
                // The list is passed through unchanged, so an empty list comes back as a normal
                // empty result rather than an error.
                cont.resume(category)
            }

            override fun onStart() {

            }

        })
    }
}
