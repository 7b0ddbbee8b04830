/*
 * A closed set of singleton states tracking the progress of a user event.
 */
package profile.model

sealed class UserEventStatus {
    object IdleStatus : UserEventStatus()
    object LoadingStatus : UserEventStatus()
    object SuccessStatus : UserEventStatus()
    object FailureStatus : UserEventStatus()
}
