/*
 * Checks how HTTP status codes and network failures become domain exceptions. It calls
 * mapErrorCode and mapDefaultErrorCode directly, then runs the suspending handleResponse extension
 * on a Retrofit Call. FakeCall answers enqueue at once with a canned Response or a Throwable, so
 * handleResponse runs without a network or a thread hop. expect turns the BaseDomainException that
 * handleResponse throws into an identity check against the expected singleton.
 */
package com.ixdenex.android.api.extension

import api.client.HttpStatusCodes
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.ServerProblemException
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.domain.error.TooManyRequestException
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The status and network-error mapping every API call of the jobs goes through. */
class ErrorMappingTest {

    @Test
    fun statusCodesMapToDomainErrors() {
        // Every mapErrorCode call here passes true as its trailing lambda, except the 403 line,
        // which passes false.
        assertSame(SessionExpireException, mapErrorCode(HttpStatusCodes.unauthorized, null) { true })
        assertSame(AuthenticationFailException, mapErrorCode(HttpStatusCodes.forbidden, null) { false })
        assertSame(NotFoundException.Unspecified, mapErrorCode(HttpStatusCodes.notFound, null) { true })
        assertSame(TooManyRequestException, mapErrorCode(HttpStatusCodes.tooManyRequests, null) { true })
        assertSame(ServerProblemException, mapErrorCode(503, null) { true })
        // For 400 the second argument is carried into the result's code, so 1234 comes back rather
        // than a fixed singleton.
        assertEquals(1234, mapErrorCode(HttpStatusCodes.badRequest, 1234) { true }.code)
        // 418 has no mapping of its own, so it falls to the empty ProblemUnknownException, while
        // 503 above lands on ServerProblemException.
        assertSame(ProblemUnknownException.getEmpty(), mapErrorCode(418, null) { true })
        // A network error code wins over the status.
        assertSame(NoConnectionException, mapDefaultErrorCode(500, NoConnectionException.code))
    }

    @Test
    fun handleResponseReturnsBodyOrDomainError() = runBlocking {
        assertEquals("ok", FakeCall(Response.success("ok")).handleResponse())
        // A successful response with a null body is not returned as null; it is raised as
        // ResponseMissingException.
        expect(ResponseMissingException) { FakeCall<String>(Response.success(null)).handleResponse() }
        expect(AuthenticationFailException) {
            // A 401 reached through handleResponse is expected to give
            // AuthenticationFailException, not the SessionExpireException that mapErrorCode(401,
            // null) { true } gives above.
            FakeCall<String>(Response.error(401, "{}".toResponseBody(null))).handleResponse()
        }
        expect(NoConnectionException) { FakeCall<String>(failure = NoConnectivityException).handleResponse() }
    }

    /**
     * The exception must be the very instance given. If block returns normally, fail throws an
     * AssertionError, which is not a BaseDomainException and so escapes the catch and fails the
     * test.
     */
    private suspend fun expect(expected: BaseDomainException, block: suspend () -> Unit) {
        try {
            block()
            fail("expected $expected")
        } catch (e: BaseDomainException) {
            assertSame(expected, e)
        }
    }

    /** A Call that answers at once with the given response or failure. */
    private class FakeCall<T>(
        private val response: Response<T>? = null,
        private val failure: Throwable? = null
    ) : Call<T> {
        override fun enqueue(callback: Callback<T>) {
            // failure takes precedence over response; with neither set, response!! throws
            // NullPointerException.
            if (failure != null) callback.onFailure(this, failure) else callback.onResponse(this, response!!)
        }

        /**
         * Returns the canned response, or throws an IOException wrapping failure when no response
         * is set.
         */
        override fun execute(): Response<T> = response ?: throw IOException(failure)
        override fun clone(): Call<T> = FakeCall(response, failure)
        override fun isExecuted() = false
        override fun cancel() {}
        override fun isCanceled() = false
        /**
         * request and timeout return fixed values, and isExecuted and isCanceled stay false even
         * after enqueue or cancel.
         */
        override fun request(): Request = Request.Builder().url("http://localhost/").build()
        override fun timeout(): Timeout = Timeout.NONE
    }
}
