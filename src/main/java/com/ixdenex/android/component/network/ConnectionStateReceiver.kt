/*
 * Broadcast receiver that reports the active network to a callback only when its connection state
 * changes.
 */
package com.ixdenex.android.component.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

class ConnectionStateReceiver(private val doOnNetworkChange: (NetworkInfo?) -> Unit) : BroadcastReceiver() {
    /**
     * Starts as null, so a first broadcast with no active network has a null state that matches it
     * and triggers no callback.
     */
    private var lastState: NetworkInfo.State? = null

    // Notifies only when the state of the active network differs from the last one seen.
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.run {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.let { cm ->
                cm.activeNetworkInfo.let { info ->
                    if (lastState != info?.state) {
                        lastState = info?.state
                        doOnNetworkChange(info)
                    }
                }
            }
        }
    }
}
