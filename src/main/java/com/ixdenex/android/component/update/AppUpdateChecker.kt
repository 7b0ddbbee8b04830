package com.ixdenex.android.component.update

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.ixdenex.android.domain.usecase.util.AppUpdateProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Update check of the landing screen: asks the backend for the latest and forced versions and
 * classifies this build against them (InAppUpdateCheckerBase). startUpdate opens the app's store
 * listing.
 */
@Singleton
class AppUpdateChecker @Inject constructor(
    private val appUpdateProvider: AppUpdateProvider
) : InAppUpdateCheckerBase() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Calls back on the main thread with true when a skippable or forced update exists. A failed
     * fetch counts as no update.
     */
    fun checkForUpdate(onResult: (Boolean) -> Unit) {
        scope.launch {
            val updateType = runCatching { determineUpdateType(appUpdateProvider.fetchAppUpdateInfo()) }
                .getOrDefault(UpdateType.IGNORE)
            onResult(updateType != UpdateType.IGNORE)
        }
    }

    fun startUpdate(activity: Activity) {
        val packageName = activity.packageName
        try {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            )
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }
}
