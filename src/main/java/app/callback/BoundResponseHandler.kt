package app.callback

import com.google.gson.l_2

/**
 * The constructor is protected, so only subclasses create handlers. The bound object defaults to
 * null.
 */
abstract class BoundResponseHandler<T> protected constructor(val bindedObject: Any? = null) {
    abstract fun onSuccess(statusCode: Int, response: T, headers: Map<String, String>)
    abstract fun onFailure(statusCode: Int, errorCode: Int, body: l_2, throwable: Throwable)
}
