// Stand-in for MoEngage core SDK's REST layer (moe-android-sdk is not served): requests are built as the SDK does; with no MoEngage server to reach, every call answers a FailureResponse.
package com.moengage.core.internal.rest

import android.net.Uri
import com.moengage.core.internal.model.SdkInstance
import org.json.JSONObject

enum class RequestType { GET, POST, PUT, DELETE }

class Request(val uri: Uri, val requestType: RequestType, val headers: Map<String, String>, val body: JSONObject?)

class RequestBuilder(private val uri: Uri, private val requestType: RequestType) {
    private val headers = LinkedHashMap<String, String>()
    private var body: JSONObject? = null

    fun header(key: String, value: String): RequestBuilder = apply { headers[key] = value }
    fun setBody(body: JSONObject): RequestBuilder = apply { this.body = body }
    fun build(): Request = Request(uri, requestType, headers, body)
}

sealed class RestResponse

class SuccessResponse(val payload: String) : RestResponse()

class FailureResponse(val errorCode: Int, val errorMessage: String) : RestResponse()

class RestClient(private val request: Request, private val sdkInstance: SdkInstance) {
    fun execute(): RestResponse {
        sdkInstance.logger.log { "RestClient execute() : ${request.requestType} ${request.uri} not sent, no MoEngage server" }
        return FailureResponse(-1, "No MoEngage server")
    }
}
