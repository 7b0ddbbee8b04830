/*
 * Fetches one template by id from TemplateApi as a TemplateDataSource, running the whole request
 * on the context from dispatcher.io(). Exceptions thrown while awaiting the call become domain
 * errors, a successful body is converted into TemplateData, and a non-success status is turned
 * into an exception by mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.media

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.template.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.template.TemplateData
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import dispatchers.DispatcherProvider
import api.endpoints.TemplateApi
import api.client.HttpStatusCodes
import retrofit2.awaitResponse
import app.editor.data.TemplateDataSource
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import javax.inject.Inject

class APIGetTemplate @Inject constructor(
    private val templateApi: TemplateApi,
    private val dispatcher: DispatcherProvider
) : TemplateDataSource {

    override suspend fun fetchTemplate(templateId: String): TemplateData {
        // Conversion and error mapping also run inside withContext, so the caller suspends until
        // it gets either a template or an exception.
        return withContext(dispatcher.io()) {
            val response = try {
                // awaitResponse suspends until Retrofit has a Response, so only failures that
                // happen before a Response exists reach the catch; HTTP error statuses still
                // arrive here as a Response.
                templateApi.getTemplate(templateId).awaitResponse()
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
            if (response.isSuccessful) {
                val code = response.code()
                val status = HttpStatusCodes.created
                // A 2xx response with a null body, such as a 204, throws ResponseMissingException
                // instead of returning an empty template.
                response.body()?.convert() ?: throw ResponseMissingException
            } else {
                // The status code goes to mapErrorCode, which builds the thrown exception; the
                // lambda reports whether the sent request carried an Authorization header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
