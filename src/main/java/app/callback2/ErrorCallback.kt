/*
 * Extends Callback with an error notification typed by a Throwable subtype.
 */
package app.callback2

interface ErrorCallback<R, E: Throwable> : Callback<R> {

    fun onError(error: E)
}
