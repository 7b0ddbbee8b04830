/*
 * Turns a callback-based registration refresh into a suspending logout. logout moves to the IO
 * dispatcher and suspends until updateRegistration's callback fires. updateRegistration listens on
 * the cached registration value. When the listener gets both a token and a registration, it passes
 * the registration to the ad-id sender and the token plus registration to the registration sender,
 * then reports completion. Either sender may be null, and its step is then skipped.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import android.content.Context
import app.share.ShareDispatcher
import app.share.ShareRequester
import api.endpoints.AccountActionApi
import com.ixdenex.android.app.data.usecase.social.device.CachedGetRegistrationValue
import com.ixdenex.android.app.data.usecase.social.device.DeviceAdIdSender
import com.ixdenex.android.app.data.usecase.social.device.DeviceRegistrationProvider
import com.ixdenex.android.app.data.usecase.social.device.DeviceRegistrationSender
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.usecase.social.auth.LogoutUseCase
import com.ixdenex.android.domain.usecase.util.EventSource
import preferences.AppPreferenceStore
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider

class APIUpdateUserRegistration(context: Context, api: AccountActionApi, private val dispatcher: DispatcherProvider) : LogoutUseCase {
    private val registrationStore: AppPreferenceStore =
        AppPreferenceStore(
            AppPreferences.getInstance()
        )

    private val registrationValue = CachedGetRegistrationValue(context, registrationStore)
    private val tokenUpdater: DeviceAdIdSender? = DeviceRegistrationProvider.provideAdIdSender(api)
    private val registrationUpdater: DeviceRegistrationSender? = DeviceRegistrationProvider.provideRegistrationSender(api)

    /**
     * Resumes with Unit as soon as onComplete runs, and the coroutine stays suspended until then.
     */
    override suspend fun logout() = withContext(dispatcher.io()) {
        suspendCancellableCoroutine<Unit> { cont ->
            updateRegistration(object : LogoutUseCase.LogoutListener {
                override fun onComplete() {
                    cont.resumeWith(Result.success(Unit))
                }
            })
        }
    }

    /**
     * Each call adds another listener, and onComplete runs on every event whether or not anything
     * was sent.
     */
    fun updateRegistration(callback: LogoutUseCase.LogoutListener) {
        registrationValue.addListener(object : EventSource.EventListener {
            override fun onEvent(token: String?, registration: String?) {
                if (token != null && registration != null) {
                    // The target and result listener passed here are empty objects, so neither
                    // send's outcome is observed.
                    tokenUpdater?.dispatch(registration, object : ShareDispatcher.ShareTarget {})
                    registrationUpdater?.request(token, registration, object: ShareRequester.ShareResultListener{})

                }
                callback.onComplete()
            }
        })
    }
}
