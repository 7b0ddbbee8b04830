// Stand-in for the template engine's effect downloader (effect platform SDK: request.ResponseCallback), not served by any
// registry: the result of one effect platform request.
package request

import errors.ApiError

interface ResponseCallback<T> {
    fun onSuccess(response: T)
    fun onFail(response: T?, exception: ApiError)
}
