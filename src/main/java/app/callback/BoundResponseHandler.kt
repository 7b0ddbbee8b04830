/*
 * Base class for typed response callbacks that carry an optional binding object and separate
 * success and failure hooks.
 */
package app.callback

import com.google.gson.JsonObject

abstract class BoundResponseHandler<T> protected constructor(val binding: Any? = null) {
    abstract fun onSuccess(statusCode: Int, response: T?, headers: Map<String, String>)
    abstract fun onFailure(statusCode: Int, errorCode: Int, body: JsonObject?, throwable: Throwable)
}
