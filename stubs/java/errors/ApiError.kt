// Stand-in for the template engine's effect downloader (effect platform SDK: errors.ApiError), not served by any registry:
// why an effect platform request failed.
package errors

class ApiError(val errorCode: Int, val msg: String?, val exception: Exception? = null) {
    override fun toString(): String = "ApiError(errorCode=$errorCode, msg=$msg, exception=$exception)"
}
