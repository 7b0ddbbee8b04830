/*
 * Decides whether to prompt for notification permission, throttling prompts through a period
 * setting, a last-prompt time and a request count held in PreferenceStore. shouldRequestFor sends
 * each Trigger either to that throttle or straight to true. The throttle compares elapsed time
 * with a window chosen by period and count, then checks areNotificationsEnabled. On a yes it
 * writes back the time and the incremented count, so each true result restarts the wait.
 */
package com.ixdenex.android.app.ui.screen.feed.pushpermission

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.ixdenex.android.domain.usecase.social.notifications.Trigger
import java.util.Calendar
import java.util.concurrent.TimeUnit
import preferences.PreferenceStore
import app.util2.DateUtils

class NotificationPermissionChecker(
    private val context: Context,
    private val preferences: PreferenceStore
) {

    /**
     * Used only by the pre-Android-13 branches of areNotificationsEnabled.
     */
    private val notificationManager = NotificationManagerCompat.from(context)

    // After 4 requests the waiting interval gets longer
    private fun shouldRequestPermission(): Boolean {
        val pushPermissionPeriod = preferences.getInt("push_permission_period")
        val lastRecordedInMillis = preferences.getLong("pref_push_permission")
        val savedRequestCount = preferences.getInt("pref_push_permission_count")
        // Compared below with millisecond thresholds; a negative value counts as due only while
        // the count is under 4.
        val daysDifference = DateUtils.absDiffFromNow(lastRecordedInMillis)

        // A stored Int.MIN_VALUE counts as 1, so the longer interval applies after three recorded
        // prompts (1→2→3→4).
        val requestCount = if (savedRequestCount == Int.MIN_VALUE) 1 else savedRequestCount

        // Example with period 1 and count 2: 30 hours elapsed exceeds one day, so if notifications
        // are off it stores now and count 3 and returns true. At count 4 the same 30 hours is
        // under the two-day bar, so it returns false.
        return when (pushPermissionPeriod) {
            0 -> {
                // 1 min
                if (requestCount >= 4) {
                    // From count 4 on, the gap doubles and a negative difference no longer
                    // qualifies.
                    if (daysDifference > TimeUnit.MINUTES.toMillis(2) && !areNotificationsEnabled()) {
                        recordPermissionRequest(requestCount)
                        true
                    } else {
                        false
                    }
                } else {
                    if (daysDifference < 0 || daysDifference > TimeUnit.MINUTES.toMillis(1)) {
                        if (!areNotificationsEnabled()) {
                            recordPermissionRequest(requestCount)
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
            }
            1 -> {
                // 1 day
                if (requestCount >= 4) {
                    if (daysDifference > TimeUnit.DAYS.toMillis(2) && !areNotificationsEnabled()) {
                        recordPermissionRequest(requestCount)
                        true
                    } else {
                        false
                    }
                } else {
                    if (daysDifference < 0 || daysDifference > TimeUnit.DAYS.toMillis(1)) {
                        if (!areNotificationsEnabled()) {
                            recordPermissionRequest(requestCount)
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
            }
            // any other period: 15 days
            else -> {
                if (requestCount >= 4) {
                    // Here the late window is 45 days, three times the 15-day early window.
                    if (daysDifference > TimeUnit.DAYS.toMillis(45) && !areNotificationsEnabled()) {
                        recordPermissionRequest(requestCount)
                        true
                    } else {
                        false
                    }
                } else {
                    if (daysDifference < 0 || daysDifference > TimeUnit.DAYS.toMillis(15)) {
                        if (!areNotificationsEnabled()) {
                            recordPermissionRequest(requestCount)
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
            }
        }
    }

    /**
     * Overwrites the last-prompt time with the current clock and stores the count plus one; called
     * only from the true branches of shouldRequestPermission.
     */
    private fun recordPermissionRequest(currentRequestCount: Int) {
        preferences.putLong("pref_push_permission", Calendar.getInstance().timeInMillis)
        preferences.putInt("pref_push_permission_count", currentRequestCount + 1)
    }

    fun areNotificationsEnabled(): Boolean {
        // On Android 13 and later the answer depends solely on the POST_NOTIFICATIONS runtime
        // grant.
        val notificationsEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // On Android 8 to 12, Iterable.all returns true for an empty channel list, so the
            // isEmpty check keeps an app with no channels from counting as blocked; the app-level
            // switch must also be on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // If the importance is NONE for all channels, then the user effectively has notifications blocked
                val allChannelsBlocked = notificationManager.notificationChannels.all { channel ->
                    channel.importance == NotificationManager.IMPORTANCE_NONE
                }
                (notificationManager.notificationChannels.isEmpty() || !allChannelsBlocked) &&
                    notificationManager.areNotificationsEnabled()
            } else {
                notificationManager.areNotificationsEnabled()
            }
        }
        return notificationsEnabled
    }

    /**
     * ClearDescription returns true without touching the stored time or count; every other trigger
     * goes through the shared throttle, so they all draw on one window and counter.
     */
    fun shouldRequestFor(trigger: Trigger): Boolean = when (trigger) {
        Trigger.FirstTimeInstall -> shouldRequestPermission()
        Trigger.UploadSuccess -> shouldRequestPermission()
        Trigger.UserReadNotification -> shouldRequestPermission()
        Trigger.UserIsAtOwnProfileComeBackFromOwnFeed -> shouldRequestPermission()
        Trigger.CommentSuccess -> shouldRequestPermission()
        Trigger.FollowOtherUser -> shouldRequestPermission()
        Trigger.ClearDescription -> true
    }
}
