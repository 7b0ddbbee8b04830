/*
 * Turns the ban-appeal screen's navigation arguments from a Bundle into a typed data class.
 * fromBundle sets the bundle's class loader first. It then checks the two required strings, reads
 * the optional thumbnail and builds a new instance.
 */
package com.ixdenex.android.app.ui.screen.notif.banappeal

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavArgs

data class BannedIxdenexAppealFragmentArgs(
    val notificationId: String,
    val ixdenexId: String,
    val thumbnail: String?
) : NavArgs {
    companion object {
        @Suppress("unchecked_cast")
        @SuppressLint("DefaultLocale")
        @JvmStatic
        fun fromBundle(bundle: Bundle): BannedIxdenexAppealFragmentArgs {
            // This is set before any read, so values unparceled from the bundle are loaded with
            // this class's class loader.
            bundle.classLoader = BannedIxdenexAppealFragmentArgs::class.java.classLoader
            // notificationId and ixdenexId are required. A missing key or a null value throws
            // IllegalArgumentException.
            val __notificationId: String?
            if (bundle.containsKey("notificationId")) {
                __notificationId = bundle.getString("notificationId")
                if (__notificationId == null) {
                    throw IllegalArgumentException("Argument \"notificationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"notificationId\" is missing and does not have an android:defaultValue")
            }
            val __ixdenexId: String?
            if (bundle.containsKey("ixdenexId")) {
                __ixdenexId = bundle.getString("ixdenexId")
                if (__ixdenexId == null) {
                    throw IllegalArgumentException("Argument \"ixdenexId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ixdenexId\" is missing and does not have an android:defaultValue")
            }
            // The thumbnail is optional: a missing key and a stored null both give null, and
            // neither throws. For example, a bundle holding only notificationId "n1" and ixdenexId
            // "x1" yields ("n1", "x1", null).
            val __thumbnail = if (bundle.containsKey("thumbnail")) bundle.getString("thumbnail") else null
            return BannedIxdenexAppealFragmentArgs(__notificationId, __ixdenexId, __thumbnail)
        }
    }
}
