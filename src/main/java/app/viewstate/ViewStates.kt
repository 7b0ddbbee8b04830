/*
 * Immutable state for a view, built through the Factory methods so that each status gets a
 * consistent mix of data, message and error code.
 */
package app.viewstate

import com.ixdenex.android.app.repo.Status

/**
 * Holds a status together with optional data and error details for a view
 */
data class ViewStates<out T>(
    val status: Status,
    val data: T?,
    val message: String?,
    val errorCode: Int,
    val rerunFunction: (() -> Unit)? = null
) {
    companion object Factory {
        fun <T> success(data: T): ViewStates<T> {
            return ViewStates(
                Status.SUCCESS,
                data,
                null,
                0
            )
        }
        fun <T> nothing() : ViewStates<T> {
            return ViewStates(
                Status.NOTHING,
                null,
                null,
                0
            )
        }
        /**
         * This is the only factory that sets message or rerunFunction. Data is null, and errorCode
         * is whatever the caller passes.
         */
        fun <T> error(message: String? = null, errorCode: Int, rerunFunction: (() -> Unit)? = null) : ViewStates<T> {
            return ViewStates(
                Status.ERROR,
                null,
                message,
                errorCode,
                rerunFunction
            )
        }

        /**
         * Data may be passed in so that a loading state can still hold content; message is null
         * and errorCode is 0.
         */
        fun <T> loading(data: T? = null): ViewStates<T> {
            return ViewStates(Status.LOADING, data, null, 0)
        }
    }
}
