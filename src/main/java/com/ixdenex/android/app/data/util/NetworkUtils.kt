package com.ixdenex.android.app.data.util

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import api.client.NetworkChecker

/** Whether the device has a Wi-Fi, cellular or Ethernet network right now. */
fun Fragment.isNetworkConnected(): Boolean = NetworkChecker.isNetworkAvailable(requireContext())

/** Shows [message] as a toast, from the activity when one is given. */
fun showMessage(context: Context, message: String?, activity: Activity?) {
    showToast(activity ?: context, message.orEmpty())
}
