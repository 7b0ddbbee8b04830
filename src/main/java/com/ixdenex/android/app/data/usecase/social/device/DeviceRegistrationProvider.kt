/*
 * Holds one process-wide DeviceRegistrationSender and one DeviceAdIdSender, each created on its
 * first request. Later calls swap in the given api on the existing instance, so its in-progress
 * flag is shared by every caller.
 */
package com.ixdenex.android.app.data.usecase.social.device

import api.endpoints.AccountActionApi

object DeviceRegistrationProvider {
    private var registrationSender: DeviceRegistrationSender? = null
    private var adIdSender: DeviceAdIdSender? = null

    fun provideRegistrationSender(api: AccountActionApi): DeviceRegistrationSender? {
        if (registrationSender == null) {
            registrationSender = DeviceRegistrationSender(api)
        } else {
            registrationSender?.api = api
        }
        return registrationSender
    }

    fun provideAdIdSender(api: AccountActionApi): DeviceAdIdSender? {
        if (adIdSender == null) {
            adIdSender = DeviceAdIdSender(api)
        } else {
            adIdSender?.api = api
        }
        return adIdSender
    }
}
