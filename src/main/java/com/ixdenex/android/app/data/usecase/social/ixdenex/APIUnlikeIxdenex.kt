/*
 * Performs the archive use case as a suspending call. On the IO dispatcher it sends a superlike
 * request through LikeApi and awaits the response. It throws domain exceptions for transport
 * failures, unsuccessful status codes or a missing body, and otherwise returns normally.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexArchiveUseCase
import dispatchers.DispatcherProvider
import api.endpoints.LikeApi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

class APIUnlikeIxdenex(private val api: LikeApi, private val dispatcherProvier: DispatcherProvider) : IxdenexArchiveUseCase {
	companion object {
		/**
		 * Maps transport exceptions to domain errors: no connectivity, a connect failure or an
		 * unknown host becomes NoConnectionException, a socket timeout becomes
		 * ConnectionTimeoutException and malformed JSON becomes JsonFormatException; any other
		 * throwable is rethrown unchanged.
		 */
		private fun mapException(throwable: Throwable): Throwable {
			return when (throwable) {
				is NoConnectivityException,
				is ConnectException,
				is UnknownHostException -> NoConnectionException
				is SocketTimeoutException -> ConnectionTimeoutException
				is JsonSyntaxException -> JsonFormatException
				else -> throwable
			}
		}
	}
	
	override suspend fun archiveIxdenex(ixdenexId: String) {
		withContext(dispatcherProvier.io()) {
			val call = api.superlike(ixdenexId)
			val response = try {
				call.awaitResponse()
			} catch (e: Throwable) {
				throw mapException(e)
			}
			// The lambda tells mapErrorCode whether the request that was sent carried an
			// Authorization header, judged from the raw request's header names.
			if (!response.isSuccessful) throw mapErrorCode(response.code(), null) {
				response.raw().request.headers.names().contains("Authorization")
			}
			// A successful status outside OK, noContent and created with a null body counts as a
			// missing response and throws ResponseMissingException; any of those three passes even
			// with no body.
			if (response.code() !in intArrayOf(HttpStatusCodes.OK,
					HttpStatusCodes.noContent, HttpStatusCodes.created) &&
				response.body() == null) {
				throw ResponseMissingException
			}
		}
	}
}
