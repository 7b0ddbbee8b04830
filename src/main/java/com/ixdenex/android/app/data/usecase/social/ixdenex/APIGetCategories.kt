/*
 * Loads categories by calling onStart first, then fetching through VideoUploadApi;
 * GetCategoriesHandler sends the list or an error to the same callback.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexCategoriesUseCase
import api.endpoints.VideoUploadApi

class APIGetCategories(private val api: VideoUploadApi) : IxdenexCategoriesUseCase {
	override fun loadCategories(callback: IxdenexCategoriesUseCase.CategoriesCallback) {
		callback.onStart()
		api.fetchIxdenexCategories(GetCategoriesHandler(callback))
	}
}
