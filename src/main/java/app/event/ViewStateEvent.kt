/*
 * Closed set of three fieldless states, so a when over them can be exhaustive.
 */
package app.event

sealed class ViewStateEvent {
    object ViewStateOne: ViewStateEvent()
    object ViewStateTwo: ViewStateEvent()
    object ViewStateThree: ViewStateEvent()
}
