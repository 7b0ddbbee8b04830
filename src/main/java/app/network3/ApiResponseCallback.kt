/*
 * Adapts a Retrofit Callback to a BoundResponseHandler, turning each outcome into one onSuccess or
 * onFailure call. A 2xx response passes the status, the body and a flattened header map. A non-2xx
 * response has its error body parsed as a JSON object and reported with it. A transport failure is
 * mapped to a domain error code by exception type, with HTTP code -1.
 */
package app.network3

import app.callback.BoundResponseHandler
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.ClientRequestException
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ProblemUnknownException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import okhttp3.Headers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiResponseCallback<T>(private val callback: BoundResponseHandler<T>) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            notifySuccess(callback, response)
        } else {
            parseErrorBody(callback, response)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        notifyFailure(callback, t)
    }

    private fun toClientRequestException(response: Response<T>?): Throwable {
        val exception = try {
            response?.errorBody()?.string()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        return ClientRequestException(exception, response?.code() ?: 769)
    }

    private fun extractHeaders(headers: Headers): Map<String, String> {
        val headersMap = HashMap<String, String>()
        // Header names come from names(), and get returns the last value for a name. A repeated
        // header, such as two Set-Cookie lines, keeps only the last one.
        headers.names().forEachIndexed { _, it ->
            headersMap[it] = headers.get(it)!!
        }
        return headersMap
    }

    private fun notifyFailure(callback: BoundResponseHandler<T>, e: Throwable) {
        notifyError(callback, e, -1)
    }

    /**
     * Picks the domain code by exception class. Connectivity and connect failures map to
     * NoConnectionException, socket timeouts to ConnectionTimeoutException, Gson syntax errors to
     * JsonFormatException, and anything else to the empty ProblemUnknownException. The error-body
     * argument is null in every branch.
     */
    private fun notifyError(callback: BoundResponseHandler<T>, e: Throwable, httpCode: Int) {
        when (e) {
            is NoConnectivityException, is ConnectException -> {
                callback.onFailure(httpCode, NoConnectionException.code, null, e)
            }
            is SocketTimeoutException -> {
                callback.onFailure(httpCode, ConnectionTimeoutException.code, null, e)
            }
            is JsonSyntaxException -> {
                callback.onFailure(httpCode, JsonFormatException.code, null, e)
            }
            else -> callback.onFailure(
                    httpCode,
                    ProblemUnknownException.getEmpty().code, null, e
            )
        }
    }

    /**
     * Any exception while reading or parsing is replaced by a plain Throwable, which falls to the
     * unknown-problem branch. For example, a 502 whose body is HTML makes asJsonObject fail, and
     * the handler gets the unknown-problem code with httpCode 502.
     */
    private fun parseErrorBody(callback: BoundResponseHandler<T>, response: Response<T>?) {
        try {
            val parser = JsonParser()
            val errorText = response?.errorBody()?.string()
            val jsonObject = parser.parse(errorText)
            val error = jsonObject.asJsonObject

            callback.onFailure(
                    response?.code() ?: 769,
                    769,
                    error,
                    ClientRequestException(errorText, response?.code() ?: 769)
            )
        } catch (e: Exception) {
            notifyError(callback, Throwable("UNKNOWN ERROR"), response?.code() ?: -1)
        }
    }

    private fun notifySuccess(callback: BoundResponseHandler<T>, response: Response<T>) {
        callback.onSuccess(response.code(), response.body(), extractHeaders(response.headers()))
    }
}
