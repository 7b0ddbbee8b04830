/*
 * Declares template requests, all of which return a Retrofit Call. listTemplatesByCategory and the
 * url-taking loadTemplatePage both return ACTemplateListResponse, while getTemplate returns an
 * ACTemplateList.
 */
package api.endpoints

import com.ixdenex.android.api.domain.pojo.template.ACTemplateCategoriesResponse
import com.ixdenex.android.api.domain.pojo.template.ACTemplateList
import com.ixdenex.android.api.domain.pojo.template.ACTemplateListResponse
import retrofit2.Call

interface TemplateApi {

    fun getTemplate(id: String): Call<ACTemplateList>

    fun listTemplatesByCategory(id: String): Call<ACTemplateListResponse>

    fun loadTemplatePage(url: String): Call<ACTemplateListResponse>

    fun listTemplateCategories(): Call<ACTemplateCategoriesResponse>
}
