package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.ixdenex.android.domain.usecase.social.ixdenex.GetCategories
import api.endpoints.VideoUploadApi

class APIGetCategories(private val api: VideoUploadApi) : GetCategories {
	override fun loadCategories(callback: GetCategories.Callback) {
		// onStart is signalled before the categories request is issued.
		callback.onStart()
		api.fetchIxdenexCategories(GetCategoriesHandler(callback))
	}
}
