/*
 * Passes the categories response to CategoriesCallback: onSuccess hands over the list's items and
 * onFailure a BaseDomainException. Each method first casts the bound callback to
 * CategoriesCallback, so binding any other callback type throws ClassCastException.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexCategoriesUseCase

class GetCategoriesHandler(
	callback: IxdenexCategoriesUseCase.CategoriesCallback,
) : BoundResponseHandler<LoadableItemList<IxdenexCategory>>(callback) {
	override fun onSuccess(
		statusCode: Int,
		list: LoadableItemList<IxdenexCategory>?,
		headers: Map<String, String>,
	) {
		// the bound callback has to be a GetCategories.Callback
		binding as IxdenexCategoriesUseCase.CategoriesCallback
		// A null body yields an empty list, so onLoaded is still called rather than onError.
		val categories = list?.items ?: emptyList()
		binding.onLoaded(categories)
	}
	
	override fun onFailure(statusCode: Int, errorCode: Int, body: JsonObject?, t: Throwable) {
		// the bound callback has to be a GetCategories.Callback
		binding as IxdenexCategoriesUseCase.CategoriesCallback
		// Only errorCode is kept; the status code, body and throwable are dropped.
		binding.onError(BaseDomainException(errorCode))
	}
}
