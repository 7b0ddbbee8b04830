package com.ixdenex.android.app.data.remote.service

import androidx.fragment.app.Fragment

/** The older challenge screens' endpoint services, under the names those screens ask for them. */
object ServiceFactory {
    @JvmStatic
    fun <T> getApi(fragment: Fragment, api: Class<T>): T =
        com.ixdenex.android.app.data.network.service.ServiceFactory.createService(fragment, api)

    @JvmStatic
    fun <T> getService(fragment: Fragment, service: Class<T>): T = getApi(fragment, service)

    @JvmStatic
    fun <T> createService(fragment: Fragment, service: Class<T>): T = getApi(fragment, service)

    /** A service shared by the screen's pieces (the same API, as the signed-in user). */
    @JvmStatic
    fun <T> createSharedService(fragment: Fragment, service: Class<T>): T = getApi(fragment, service)
}
