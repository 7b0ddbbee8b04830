/*
 * Forwards each lookup to the package's top-level functions, so Kotlin callers, and Java callers
 * through @JvmStatic, reach them statically through one object. get, forContext and getService
 * taking a Context all go to fromContext. Their Fragment overloads, plus forFragment, go to
 * fromFragment. So the aliases cannot behave differently from the from* methods.
 */
package app.service2

import android.app.Activity
import android.app.Service
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The api look-ups of ServiceLocator.kt under the ServiceLocator name callers use
 * (ServiceLocator.fromContext(…), also static from Java), plus the other names callers give them.
 */
object ServiceLocator {
    /**
     * The package-qualified name is needed here: unqualified, fromContext would resolve to this
     * member and call itself forever.
     */
    @JvmStatic
    fun <T : Any> fromContext(context: Context, api: Class<T>): T = app.service2.fromContext(context, api)

    @JvmStatic
    fun <T : Any> fromActivity(activity: Activity, api: Class<T>): T = app.service2.fromActivity(activity, api)

    @JvmStatic
    fun <T : Any> fromService(service: Service, api: Class<T>): T = app.service2.fromService(service, api)

    @JvmStatic
    fun <T : Any> fromFragment(fragment: Fragment, api: Class<T>): T = app.service2.fromFragment(fragment, api)

    @JvmStatic
    fun <T : Any> get(context: Context, api: Class<T>): T = app.service2.fromContext(context, api)

    @JvmStatic
    fun <T : Any> forContext(context: Context, api: Class<T>): T = app.service2.fromContext(context, api)

    @JvmStatic
    fun <T : Any> getService(context: Context, api: Class<T>): T = app.service2.fromContext(context, api)

    @JvmStatic
    fun <T : Any> forFragment(fragment: Fragment, api: Class<T>): T = app.service2.fromFragment(fragment, api)

    @JvmStatic
    fun <T : Any> get(fragment: Fragment, api: Class<T>): T = app.service2.fromFragment(fragment, api)

    @JvmStatic
    fun <T : Any> getService(fragment: Fragment, api: Class<T>): T = app.service2.fromFragment(fragment, api)
}
