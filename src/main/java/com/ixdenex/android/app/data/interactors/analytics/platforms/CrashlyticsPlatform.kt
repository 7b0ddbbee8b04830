/*
 * Analytics platform named "crashlytics" that does all its work on construction. It reads the
 * stored "adid" preference, waits for a non-null value from Amplitude's singleton, hands that
 * value to FirebaseCrashlytics and sets the preference as the "ad_id" custom key.
 */
package com.ixdenex.android.app.data.interactors.analytics.platforms

import com.amplitude.api.Amplitude
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.analytics.AnalyticsPlatform
import com.ixdenex.android.app.util.ContextHolder
import com.ixdenex.android.core.async.task.util.TaskRunner
import preferences.PreferenceStore

class CrashlyticsPlatform: AnalyticsPlatform("crashlytics") {
    init {
        val prefs = PreferenceStore(ContextHolder.getContext())
        val amplitudeAdId = prefs.getString("adid")
        // Wait until Amplitude has assigned a device id
        var amplitudeDeviceId = Amplitude.getInstance().o()
        // The loop leaves only on a non-null result, so construction does not finish until then;
        // each pass hands a 100 ms sleep to TaskRunner and then asks again.
        while (amplitudeDeviceId == null) {
            TaskRunner.execute {
                Thread.sleep(100)
            }
            amplitudeDeviceId = Amplitude.getInstance().o()
        }
        FirebaseCrashlytics.getInstance().run {
            g(amplitudeDeviceId!!)
            setCustomKey("ad_id", amplitudeAdId)
        }
    }
}
