/*
 * Shared Retrofit callback for requests whose wire type AC differs from the type E that the
 * handler expects. Subclasses supply convertBody. On success the handler gets the status, the
 * converted body and the headers. A non-2xx response passes the parsed JSON error object with
 * ServerProblemException's code, and transport failures map to a domain code with HTTP code -1.
 */
package app.network3

import app.callback.BoundResponseHandler
import com.google.gson.JsonParser
import com.ixdenex.android.api.ClientRequestException
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.IxdenexException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.error.ServerProblemException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import okhttp3.Headers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *  Callback that converts the response body to the handler's type before notifying it
 */
abstract class BaseApiResponseCallback<AC, E>(private val callback: BoundResponseHandler<E>) : Callback<AC> {
    override fun onResponse(call: Call<AC>, response: Response<AC>) {
        if (response.isSuccessful) {
            notifySuccess(response)
        } else {
            parseErrorBody(response)
        }
    }

    override fun onFailure(call: Call<AC>, t: Throwable) {
        notifyFailure(t)
    }

    private fun <T> toClientRequestException(response: Response<T>?): Throwable {
        val exception = try {
            response?.errorBody()?.string()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        return ClientRequestException(exception, response?.code() ?: 769)
    }

    /**
     * Called only for 2xx responses, and it may receive null, since Retrofit's body() is null for
     * empty bodies such as 204. Returning null reports no value.
     */
    abstract fun convertBody(body: AC?): E?

    private fun extractHeaders(headers: Headers): Map<String, String> {
        val headersMap = HashMap<String, String>()
        // As in ApiResponseCallback, repeated headers collapse to their last value.
        headers.names().forEachIndexed { _, it ->
            headersMap[it] = headers.get(it)!!
        }
        return headersMap
    }

    private fun notifyFailure(e: Throwable) {
        notifyError(e, -1)
    }

    /**
     * Unlike ApiResponseCallback, this also counts SocketException as no connection and has no
     * JSON-syntax case. A Gson parse failure delivered through onFailure therefore gets the
     * unknown-problem code.
     */
    private fun notifyError(e: Throwable, httpCode: Int) {
        val error: IxdenexException = when {
            e is NoConnectivityException || e is ConnectException || e is SocketException -> {
                NoConnectionException
            }
            e is SocketTimeoutException -> {
                ConnectionTimeoutException
            }
            else -> ProblemUnknownException.getEmpty()
        }
        callback.onFailure(
            httpCode,
            error.code,
            null,
            e
        )
    }

    /**
     * Reading or parsing failures, such as an empty or non-object error body, are replaced by a
     * generic Throwable. They are reported as an unknown problem with the response's HTTP code.
     */
    private fun parseErrorBody(response: Response<AC>) {
        try {
            val parser = JsonParser()
            val bodyText = response.errorBody()?.string()
            val jsonObject = parser.parse(bodyText)
            val error = jsonObject.asJsonObject

            callback.onFailure(
                    response.code(),
                    ServerProblemException.code,
                    error,
                    ClientRequestException(bodyText, response.code())
            )
        } catch (e: Exception) {
            notifyError(Throwable("UNKNOWN ERROR"), response.code())
        }
    }

    private fun notifySuccess(response: Response<AC>) {
        callback.onSuccess(response.code(),
            convertBody(response.body()),
            extractHeaders(response.headers()))
    }
}
