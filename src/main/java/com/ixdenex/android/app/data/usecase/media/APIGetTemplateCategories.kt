/*
 * Serves template categories and pages of templates per category from TemplateApi as a
 * TemplateRepository. fetchTemplateList keeps a paging cursor for each category id. REFRESH loads
 * the first page and records that page's next-page URL for the id, and MORE follows the stored
 * URL. MORE for an id that has no REFRESH yet, or that has reached its last page, returns an empty
 * list with false. Both fetch methods map transport exceptions and non-success statuses to domain
 * errors the same way, and unlike APIGetTemplate they run on the caller's coroutine context.
 */
package com.ixdenex.android.app.data.usecase.media

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.template.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.TemplateCategoryTitle
import com.ixdenex.android.domain.entity.social.template.TemplateData
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import api.endpoints.TemplateApi
import api.client.HttpStatusCodes
import retrofit2.awaitResponse
import app.editor.data.TemplateRepository
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetTemplateCategories(
    private val api: TemplateApi
) : TemplateRepository {
    /**
     * Paging cursor from the most recent successful page of any category id. MORE reads the
     * cursor stored for its own id in nextItemListUrls.
     */
    private var nextItemListUrl: String? = null
    /**
     * A missing key and a null value have the same effect: MORE returns the empty final result
     * without making a request.
     */
    private val nextItemListUrls = mutableMapOf<String, String?>()
    override suspend fun fetchTemplateList(id: String, action: LoadListAction): Pair<List<TemplateData>, Boolean> {
        val response = try {
            when (action) {
                LoadListAction.REFRESH -> {
                    api.listTemplatesByCategory(id).awaitResponse()
                }
                // Example: REFRESH of id "a" stores cursor "u2", so MORE of "a" requests "u2". If
                // that page has no cursor, the next MORE of "a" returns (emptyList, false) without
                // calling the API.
                LoadListAction.MORE -> nextItemListUrls[id]?.let { api.loadTemplatePage(it).awaitResponse() } ?: return Pair<List<TemplateData>, Boolean>(emptyList(), false)
                else -> return Pair<List<TemplateData>, Boolean>(emptyList(), false)
            }
        } catch (ex: Throwable) {
            // Transport failures are mapped to domain errors
            when (ex) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> throw NoConnectionException
                is SocketTimeoutException -> throw ConnectionTimeoutException
                is JsonSyntaxException -> throw JsonFormatException
                else -> throw ex
            }
        }
        return if (response.isSuccessful) {
            val code = response.code()
            val status = HttpStatusCodes.created
            val list = response.body()?.convert() ?: throw ResponseMissingException
            nextItemListUrl = list.nextItemListUrl
            // The cursor is overwritten on every successful page, so a REFRESH resets the id back
            // to the next URL of its first page.
            nextItemListUrls[id] = list.nextItemListUrl
            // The Boolean is true only when the next URL is neither null nor empty, which tells
            // the caller that another MORE can load items.
            Pair(list.items, !list.nextItemListUrl.isNullOrEmpty())
        } else {
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }

    override suspend fun fetchTemplateCategories(): List<TemplateCategoryTitle> {
        val response = try {
            // Categories come from a single call and keep no paging state.
            api.listTemplateCategories().awaitResponse()
        } catch (ex: Throwable) {
            // Transport failures are mapped to domain errors
            when (ex) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> throw NoConnectionException
                is SocketTimeoutException -> throw ConnectionTimeoutException
                is JsonSyntaxException -> throw JsonFormatException
                else -> throw ex
            }
        }
        return if (response.isSuccessful) {
            val code = response.code()
            val status = HttpStatusCodes.created
            response.body()?.convert() ?: throw ResponseMissingException
        } else {
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }
}
