/*
 * Holds app-wide extension functions and top-level helpers that wrap Android platform services.
 * They launch store pages and share sheets, show dialogs and toasts, and convert dp to pixels.
 * They also read display, status-bar and network facts, check notification and Play-services
 * state, and expose the shared preferences, logged-in user, token and background executor. Most
 * helpers are independent and keep no state of their own. Several take their context from
 * `Ixdenex.context` through `currentContext` rather than from the receiver. The toast helpers
 * catch every throwable and report it to Crashlytics instead of rethrowing.
 */
package com.ixdenex.android.app.data.util

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.Ixdenex
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import com.ixdenex.android.app.ui.screen.settings.details.GenderPickerDialog
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.app.util.ui.getActivity
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.social.user.User
import executor.BackgroundExecutors
import java.util.Locale
import java.util.concurrent.ThreadPoolExecutor

/**
 * Does nothing unless the global `currentContext` is non-null. The receiver Activity is only used
 * to start the viewing intent.
 */
fun Activity.openAppStore() {
    currentContext?.let { context ->
        context.packageName?.let {
            // The store link is chosen from the installer package. The one listed installer gets
            // its own share link, and any other installer, or none, falls back to a Google Play
            // page.
            val marketUri =
                    when (currentContext?.packageManager?.getInstallerPackageName(
                            it
                    )) {
                        "com.huawei.appmarket" -> "https://appgallery.cloud.huawei.com/marketshare/app/YOUR_APP_ID"
                        else -> {
                            // Strips a trailing ".dev" so that debug-flavoured builds open the
                            // released app's listing; for example, "com.ixdenex.android.dev"
                            // becomes "com.ixdenex.android".
                            val googlePlayPackageName = with(it) {
                                if (length > 0 && endsWith(".dev"))
                                    removeSuffix(".dev") else this
                            }
                            if (googlePlayPackageName.isNotEmpty())
                                "http://play.google.com/store/apps/details?id=$googlePlayPackageName"
                            else "http://play.google.com/store/apps/"
                        }
                    }
            startActivity(Intent(Intent.ACTION_VIEW, marketUri.toUri()))
        }
    }
}

fun getReadPreferences(): SharedPreferences = AppPreferences.getInstance().preferences

/**
 * Tries to share `url` through the app named by `packageName`. If no activity can take the send
 * intent, it opens that app's store listing instead: first a market: URI, then the https Play
 * page. The last attempt is not wrapped, so an ActivityNotFoundException from it reaches the
 * caller.
 */
fun Context.shareText(packageName: String, url: String) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "text/plain"
    // The text and target package are only attached when the global context exists and, if it is
    // an Activity, when it is not finishing; otherwise the chooser opens with a bare text/plain
    // intent.
    Ixdenex.context?.let { context ->
        context.apply {
            if (this is Activity) {
                if (!isFinishing) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url)
                    shareIntent.setPackage(packageName)
                }
            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, url)
                shareIntent.setPackage(packageName)
            }
        }
    }
    try {
        startActivity(Intent.createChooser(shareIntent, getString(R.string.label_share_to)))
    } catch (ignore: ActivityNotFoundException) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=$packageName".toUri()))
        } catch (ignore: ActivityNotFoundException) {
            startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            "https://play.google.com/store/apps/details?id=$packageName".toUri()
                    )
            )
        }
    }
}

/**
 * The current gender goes to the dialog through its arguments under the key "gender", which may
 * hold null. The dialog is shown with its class name as the fragment tag.
 */
fun showGenderPicker(
        manager: FragmentManager,
        gender: String?,
        listener: GenderPickerDialog.OnGenderSelectedListener?
) {
    val dialog = GenderPickerDialog()
    val arg = Bundle()
    arg.putString("gender", gender)
    dialog.arguments = arg
    dialog.setListener(listener)
    dialog.show(manager, GenderPickerDialog::class.java.name)
}

fun Fragment.pickImage() {
    val intent = Intent(Intent.ACTION_PICK)
    intent.type = "image/*"
    // The picked image comes back to this fragment's onActivityResult with request code 4, so the
    // handler there has to check that same number.
    startActivityForResult(intent, 4)
}

fun Fragment.showUnfollowDialog(name: String?, unfollowAction: (Dialog) -> Unit) {
    // The title is set only when `name` is non-null. The positive button passes the dialog to
    // `unfollowAction`, which must dismiss it if needed.
    childFragmentManager.showCommonDialog {
        name?.let { setTitle(context?.getString(R.string.label_unfollow_subject, it)) }
        setPositiveButton(context?.getString(R.string.label_unfollow), unfollowAction)
        setNegativeButton(getString(R.string.label_cancel))
    }
}

fun getWriteEditor(): SharedPreferences.Editor = AppPreferences.getInstance().newEditor()

/**
 * On Android O and later, the result is false if notifications are off for the app or if any
 * single channel has importance NONE. An app with no channels counts as enabled. Older versions
 * use the compat check, and any exception also gives false.
 */
fun Context.areNotificationsEnabled(): Boolean {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (!manager.areNotificationsEnabled()) {
                return false
            }
            for (channel in manager.notificationChannels) {
                if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    return false
                }
            }
            true
        } else {
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
    } catch (error: Throwable) {
        false
    }
}

/**
 * Matches `country` exactly against each ISO country's display name in the device's default
 * locale. For example, "Germany" gives "DE" only when that locale names the country in English.
 * The result is null when nothing matches.
 */
fun countryNameToIsoCode(country: String): String? {
    val isoCountries = Locale.getISOCountries()
    for (isoCountry in isoCountries) {
        val locale = Locale("", isoCountry)
        if (locale.displayCountry == country) {
            return isoCountry
        }
    }
    return null
}

/**
 * Adding 0.5 before truncation rounds positive results to the nearest pixel; at density 1.5, 3dp
 * gives 4.5 + 0.5 = 5.0, so 5.
 */
fun dpToPx(paramContext: Context, paramFloat: Float): Int {
    val scale = paramContext.resources.displayMetrics.density
    return (paramFloat * scale + 0.5f).toInt()
}

/**
 * The message goes into the custom layout, inflated against the activity's toast container. The
 * compound-drawable icon is removed unless `showIcon` is true. The toast is shown centred
 * vertically for a short time.
 */
fun Context.showCustomToast(message: String, activity: Activity, showIcon: Boolean = false) {
    try {
        val layout = activity.layoutInflater.inflate(
                R.layout.layout_custom_toast,
                activity.findViewById(R.id.toast_container)
        )
        val tv = layout.findViewById<TextView>(R.id.tv_toast_message)
        tv.text = message

        if (!showIcon) tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        Toast(activity.applicationContext).apply {
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            view = layout
            show()
        }
    } catch (e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}


fun Context.showToastWithFallback(message: String, showIcon: Boolean = false) {
    try {
        // Uses the custom layout when an Activity can be reached from this context; otherwise it
        // falls back to the plain system toast through showToast.
        getActivity()?.let { activity ->
            val layout = activity.layoutInflater.inflate(
                    R.layout.layout_custom_toast,
                    activity.findViewById(R.id.toast_container)
            )
            val tv = layout.findViewById<TextView>(R.id.tv_toast_message)
            tv.text = message

            if (!showIcon) tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            Toast(activity.applicationContext).apply {
                duration = Toast.LENGTH_SHORT
                setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                view = layout
                show()
            }
        } ?: run {
            showToast(message)
        }
    } catch (e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Works like showCustomToast but inflates the centre-toast layout and has no icon option.
 */
fun Context.showCenterToast(message: String, activity: Activity) {
    try {
        val layout = activity.layoutInflater.inflate(
                R.layout.layout_center_toast,
                activity.findViewById(R.id.toast_container)
        )
        val tv = layout.findViewById<TextView>(R.id.tv_toast_message)
        tv.text = message

        Toast(activity.applicationContext).apply {
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            view = layout
            show()
        }
    } catch (e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

fun Context.showToast(message: String) {
    try {
            val toast = Toast.makeText(this,message, Toast.LENGTH_SHORT)
        // On Q and above the toast is centred. Its text is only centred when the toast still has a
        // default view, because `toast.view` can be null and then only the gravity applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            toast.setGravity(Gravity.CENTER,0,0)
            toast.view?.let {
                it.findViewById<TextView?>(android.R.id.message)?.let {textView->
                    textView.gravity = Gravity.CENTER
                }
            }
        }
            toast.show()
    } catch (e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Uses densityDpi/160 and truncates instead of rounding, so its results can differ from dpToPx; at
 * 420 dpi, 10dp is 26.25, giving 26.
 */
fun Context.dpToPxByDensityDpi(dp: Int): Int {
    val density = (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    return (dp * density).toInt()
}

/**
 * The app-wide context, which may be null; openAppStore relies on it.
 */
val currentContext: Context?
    get() = Ixdenex.context

fun Fragment.getFragmentColor(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

fun Context.getContextColor(@ColorRes colorInt: Int): Int = ContextCompat.getColor(this, colorInt)

fun Context.getDrawable(@DrawableRes resourceInt: Int): Drawable? = ContextCompat.getDrawable(this, resourceInt)

/**
 * Integer division drops the milliseconds, so 1999 ms gives 1 second.
 */
fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

/**
 * Gives the display area the window manager reports for apps, which can be smaller than the
 * physical size from realDisplaySize.
 */
val Context.displaySize: Point
    get() {
        val size = Point()
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(size)
        return size
    }

val currentUser: User?
    get() = UserAuth.getUser()

/**
 * The result is "WIFI" or a 2G/3G/4G class for mobile subtypes. An unlisted mobile subtype or any
 * other transport gives "?", and no connected network, or no connectivity service, gives "-".
 */
val Context.networkType: String
    get() {
        val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connectivityManager?.activeNetworkInfo

        return if (networkInfo != null && networkInfo.isConnected) {
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                "WIFI"
            } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                val subType = networkInfo.subtype
                when (subType) {
                    TelephonyManager.NETWORK_TYPE_1xRTT -> "2G"
                    TelephonyManager.NETWORK_TYPE_CDMA -> "2G"
                    TelephonyManager.NETWORK_TYPE_EDGE -> "2G"
                    TelephonyManager.NETWORK_TYPE_EVDO_0 -> "3G"
                    TelephonyManager.NETWORK_TYPE_EVDO_A -> "3G"
                    TelephonyManager.NETWORK_TYPE_HSDPA -> "3G"
                    TelephonyManager.NETWORK_TYPE_HSPA -> "3G"
                    TelephonyManager.NETWORK_TYPE_HSUPA -> "3G"
                    TelephonyManager.NETWORK_TYPE_UMTS -> "3G"
                    TelephonyManager.NETWORK_TYPE_EHRPD -> "3G"
                    TelephonyManager.NETWORK_TYPE_EVDO_B -> "3G"
                    TelephonyManager.NETWORK_TYPE_IDEN -> "2G"
                    TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                    TelephonyManager.NETWORK_TYPE_GPRS -> "2G"
                    TelephonyManager.NETWORK_TYPE_HSPAP -> "3G"
                    else -> "?"
                }
            } else "?"
        } else return "-"
    }

/**
 * Real metrics include system decorations, so this is the full physical pixel size of the default
 * display.
 */
val Context.realDisplaySize: Dimension
    get() {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        return Dimension(metrics.widthPixels, metrics.heightPixels)
    }

val Context.statusBarHeight: Int
    get() {
        // Reads the platform's "status_bar_height" dimension by name. The height is 0 when the
        // platform does not define it.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
    }

/**
 * Hyphens become underscores because resource names cannot contain them, so "terms-title" looks up
 * R.string.terms_title. `default` is returned when no such string exists in this package.
 */
fun Context.getStringByResourceName(identifier: String, default: String): String {
    var result = default
    val resId = resources.getIdentifier(
            identifier.replace("-", "_"),
            "string", packageName
    )
    if (resId != 0) {
        result = getString(resId)
    }
    return result
}

val userToken: String?
    get() = UserAuth.getToken()

fun Context.isGooglePlayServicesAvailable(): Boolean {
    val googleApiAvailability = GoogleApiAvailability.getInstance()
    // Only SUCCESS counts. Any other result, such as an update being required, is reported as
    // unavailable.
    return googleApiAvailability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
}

fun isUserLoggedIn(): Boolean = UserAuth.isLoggedIn()


/**
 * A getter, so every access asks BackgroundExecutors for its lightweight-task executor again.
 */
val lightweightExecutor: ThreadPoolExecutor
    get() = BackgroundExecutors.getInstance().forLightWeightBackgroundTasks()

fun booleanToYesNo(received: Boolean): String = if (received) "yes" else "no"
