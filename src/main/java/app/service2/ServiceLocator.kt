package app.service2

import android.app.Activity
import android.app.Service
import android.content.Context
import androidx.fragment.app.Fragment
import com.ixdenex.android.Ixdenex
import dagger.hilt.EntryPoints
import logging.Logger

fun <T : Any> fromActivity(activity: Activity, api: Class<T>): T {
    return fromContext(activity, api)
}

fun <T : Any> fromService(service: Service, api: Class<T>): T {
    return fromContext(service, api)
}

// Looks the requested api up in the locator held by the application object
fun <T : Any> fromContext(context: Context, api: Class<T>): T {
    Logger.e("Before service locating")
    // The application context must be a Ixdenex instance, otherwise this cast throws
    // ClassCastException.
    val locator = (context.applicationContext as Ixdenex).serviceLocator
    // An api the locator does not hold is a Hilt entry point of the application component
    // (EntryPoints.get fails loudly when the component does not implement it).
    return locator.getApi(api) ?: EntryPoints.get(context.applicationContext, api)
}

fun <T : Any> fromFragment(fragment: Fragment, api: Class<T>): T {
    // requireContext throws if the fragment is not attached.
    return fromContext(fragment.requireContext(), api)
}
