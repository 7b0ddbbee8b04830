/*
 * Holds one fixed, ordered set of identity handlers, from Amplitude through Crashlytics, which
 * Metrics.identify and setUserId walk. members lazily returns the constructor's vararg array.
 */
package com.ixdenex.android.component.metrics

sealed class UserIdentityHandlerGroup constructor(vararg handlers: UserIdentityHandler) {
    val members: Array<out UserIdentityHandler> by lazy {
        handlers
    }

    object StandardUserIdentityHandlers : UserIdentityHandlerGroup(
        UserIdentityHandler.AmplitudeIdentityHandler,
        UserIdentityHandler.FirebaseIdentityHandler,
        UserIdentityHandler.MixpanelIdentityHandler,
        UserIdentityHandler.BranchIdentityHandler,
        UserIdentityHandler.CrashlyticsIdentityHandler
    )
}
