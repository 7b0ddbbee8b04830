/*
 * Retrofit interface for template endpoints: one template by id, templates in a category, a list
 * page fetched by URL, and the category list. Each method returns an unexecuted Call that the
 * caller enqueues or executes.
 */
package app.template.api

import com.ixdenex.android.api.domain.pojo.template.ACTemplateCategoriesResponse
import com.ixdenex.android.api.domain.pojo.template.ACTemplateList
import com.ixdenex.android.api.domain.pojo.template.ACTemplateListResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url
import retrofit2.Call

interface TemplateApi {
	
	@GET("magic-templates/templates/{id}/")
	fun fetchTemplate(@Path("id") id: String): Call<ACTemplateList>
	
	@GET("magic-templates/templates-by-category-id/{category_id}/")
	fun fetchTemplatesByCategory(@Path("category_id") id: String): Call<ACTemplateListResponse>
	
	@GET
	fun fetchTemplatePage(@Url url: String): Call<ACTemplateListResponse>
	
	@GET("magic-templates/categories/")
	fun fetchCategories(): Call<ACTemplateCategoriesResponse>
}
