/*
 * Delivers a parameter of type P to a callback of type C.
 */
package app.callback2

interface CallbackDispatcher<C : Callback<*>, P> {

    fun dispatch(callback: C, parameter: P)
}
