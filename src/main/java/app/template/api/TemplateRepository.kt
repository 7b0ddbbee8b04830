/*
 * Implements api.endpoints.TemplateApi by passing each call straight to the Retrofit TemplateApi
 * and returning its Call. Only loadTemplatePage changes its input, forcing the page URL to https
 * before the request is built.
 */
package app.template.api

import com.ixdenex.android.api.domain.pojo.template.ACTemplateCategoriesResponse
import com.ixdenex.android.api.domain.pojo.template.ACTemplateList
import com.ixdenex.android.api.domain.pojo.template.ACTemplateListResponse
import app.api.callbacks.toHttps
import retrofit2.Call

class TemplateRepository(private val api: TemplateApi) : api.endpoints.TemplateApi {
	
	override fun getTemplate(id: String): Call<ACTemplateList> {
		return api.fetchTemplate(id)
	}
	
	override fun listTemplatesByCategory(id: String): Call<ACTemplateListResponse> {
		return api.fetchTemplatesByCategory(id)
	}
	
	override fun loadTemplatePage(url: String): Call<ACTemplateListResponse> {
		return api.fetchTemplatePage(url.toHttps())
	}
	
	override fun listTemplateCategories(): Call<ACTemplateCategoriesResponse> {
		return api.fetchCategories()
	}
}
