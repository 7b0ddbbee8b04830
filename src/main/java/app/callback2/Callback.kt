/*
 * Receives a start signal and a response of type R.
 */
package app.callback2

interface Callback<R> {

    fun onStart()

    fun onResponse(response: R)
}
