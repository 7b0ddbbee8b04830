// Stand-in for MoEngage core SDK's MoECoreHelper and its top-level helpers (moe-android-sdk is not served).
package com.moengage.core

import android.content.Context
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.listeners.AppBackgroundListener
import com.moengage.core.model.AppBackgroundData
import java.util.concurrent.CopyOnWriteArrayList

object MoECoreHelper {
    private val backgroundListeners = CopyOnWriteArrayList<AppBackgroundListener>()
    private var observing = false

    /** Forgets the identified user of the default instance: its unique id and user attributes. */
    @JvmStatic
    fun logoutUser(context: Context) {
        SdkInstanceManager.getInstance()?.userStore?.logout()
    }

    /**
     * Calls the listener, with the default instance's context, each time the app goes to the
     * background (the whole process stops); nothing is called before MoEngage is initialised.
     */
    @JvmStatic
    fun addAppBackgroundListener(listener: AppBackgroundListener) {
        backgroundListeners.addIfAbsent(listener)
        if (Looper.myLooper() == Looper.getMainLooper()) observeProcess()
        else GlobalResources.mainHandler.post { observeProcess() }
    }

    private fun observeProcess() {
        if (observing) return
        observing = true
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                val instance = SdkInstanceManager.getInstance() ?: return
                val data = AppBackgroundData(instance.instanceMeta.accountMeta)
                backgroundListeners.forEach { it.onAppBackground(instance.context, data) }
            }
        })
    }
}

/** Lets the default instance track the advertising id. */
fun enableAdIdTracking(context: Context) {
    SdkInstanceManager.getInstance()?.let { it.isAdIdTrackingEnabled = true }
}
