package com.ixdenex.android.app.model.helper

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime-permission checks of the screens that ask for contacts and the like.
 */
object PermissionHelper {

    /** True when every one of [permissions] is granted (false without a context). */
    @JvmStatic
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (context == null) return false
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /** True when the system asks to explain any one of [permissions] before requesting it again. */
    @JvmStatic
    fun shouldShowRationale(activity: Activity?, vararg permissions: String): Boolean {
        if (activity == null) return false
        return permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }
}
