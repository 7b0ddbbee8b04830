/*
 * Reports whether the device has an active network over Wi-Fi, cellular or Ethernet, returning
 * false when the service, network or its details are missing.
 */
package api.client

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetworkChecker {
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false

        // API 23 and up use activeNetwork with NetworkCapabilities; older versions use
        // activeNetworkInfo type constants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network)
                ?: return false

            // Only the transport is checked, not internet validation, so a Wi-Fi link without
            // internet access still counts.
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } else {
            val connected = connectivityManager.activeNetworkInfo ?: return false
            // Any other type, such as Bluetooth or VPN, returns false.
            return when(connected.type) {
                ConnectivityManager.TYPE_WIFI -> return true
                ConnectivityManager.TYPE_MOBILE -> return true
                ConnectivityManager.TYPE_ETHERNET -> return true
                else -> return false
            }
        }
    }
}
