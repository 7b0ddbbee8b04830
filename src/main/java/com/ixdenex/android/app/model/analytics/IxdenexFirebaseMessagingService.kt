/*
 * Receives Firebase Cloud Messaging pushes and new registration tokens for the app. Each incoming
 * message is first checked against MoEngage: MoEngage payloads go to that SDK, and the rest become
 * a Notification entity that is broadcast on GlobalEventBus. When the data carries a "source" key,
 * the message is also shown as a system notification whose tap opens MainLandingActivity with the
 * data copied into its extras. A ban message with an unexpected object type also clears the stored
 * token and posts a logout event. New tokens are sent to the backend when a user is logged in and
 * are always forwarded to MoEngage.
 */
package com.ixdenex.android.app.model.analytics

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import app.event.ClearNotificationsEvent
import app.event.NotificationUpdate
import app.event.UserLogoutUpdate
import com.ixdenex.android.mvvm.GlobalEventBus

import app.share.ShareRequester
import analytics.Analytics
import api.endpoints.AccountActionApi
import app.service2.ServiceLocator
import logging.Logger

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixdenex.android.Ixdenex
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.device.DeviceRegistrationProvider
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.domain.notification.pojo.NotificationChannelDefaults
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.domain.entity.social.notifications.Notification.NotificationVerb
import com.ixdenex.android.domain.entity.social.notifications.Notification.RawNotificationObjectType
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.pushbase.MoEPushHelper

import java.util.HashMap
import java.util.Locale

class IxdenexFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        private val verbLabels = HashMap<String, String>()
        init {
            verbLabels[NotificationVerb.LIKE.verb] = "Likes"
            verbLabels[NotificationVerb.FOLLOW.verb] = "Follows"
            verbLabels[NotificationVerb.COMMENT.verb] = "Comments"
        }
    }

    /**
     * Copies the push data keys into a new Notification entity; an absent key leaves that field
     * null, and the image_url key fills the object URL.
     */
    private fun buildNotification(data: Map<String, String?>): Notification {
        return Notification().apply {
            actor = data["actor_name"]
            message = data["message"]
            timestamp = data["timestamp"]
            actorImage = data["actor_image"]
            notificationObject = data["object"]
            notificationObjectName = data["object_name"]
            notificationObjectUrl = data["image_url"]
            verb = data["verb"]
        }
    }

    /**
     * Acts only on messages with a notification payload; data-only messages fall through to the
     * superclass handler at the end. A ClearNotificationsEvent is posted for every such message
     * before any filtering, while a system notification is posted only when the data holds a
     * "source" key.
     */
    private fun handleNotificationMessage(message: RemoteMessage) {
        val data = message.data
        val notificationPayload = message.notification
        notificationPayload?.also {
            // A payload without a title is shown under the app name.
            val title = it.title ?: getString(R.string.app_name)
            val content: String? = it.body
            val notification = buildNotification(data)
            GlobalEventBus.post(ClearNotificationsEvent())
            // Collaborator accept, make and request pushes are forwarded as a NotificationUpdate,
            // but only while Ixdenex.currentActivity is set; otherwise no update event is sent for
            // them.
            if (data["verb"] == NotificationVerb.ACCEPT.verb ||
                data["verb"] == NotificationVerb.MAKE.verb ||
                data["verb"] == NotificationVerb.REQUEST.verb) {
                if (Ixdenex.currentActivity != null) {
                    GlobalEventBus.post(NotificationUpdate(notification))
                }
            }
            // Tap target for the system notification; putDataExtras later adds the whole data map
            // to it, so the opened screen receives keys such as source, verb and object as string
            // extras.
            val intent = Intent(Ixdenex.context?.applicationContext, MainLandingActivity::class.java)
            if (data.containsKey("source")) {
                val channel = NotificationChannelDefaults.CHANNEL_SOCIAL
                // A ban is invalid when the object's prefix before the first ':', lowercased, is
                // not the banned-ixdenex type. A missing "object" gives a null prefix, which also
                // counts as invalid. Other verbs are never invalid.
                val invalid = (data["verb"] == NotificationVerb.BAN.verb).let { isBanEvent ->
                    if (isBanEvent) {
                        data["object"]?.substringBefore(":")?.lowercase(Locale.getDefault()).let {
                            it != RawNotificationObjectType.BANNEDLOMOTIF.type
                        }
                    } else false
                }
                // if it is an invalid ban event, just log user out
                if (invalid && isUserLoggedIn()) {
                    logoutUser()
                }
                putDataExtras(data, intent)
                postNotification(title, if (data["verb"] == NotificationVerb.MUTE.verb) getString(R.string.label_music_copy_right_issue) else content, intent, channel)
            }
        } ?: super.onMessageReceived(message)
    }

    /**
     * Puts every data entry into one Bundle as a string and attaches it to the intent; any
     * exception is caught and dropped, so the intent may then carry none of these extras.
     */
    private fun putDataExtras(map: Map<String, String>, intent: Intent) {
        try {
            val extras = Bundle()
            for ((key, value) in map) {
                extras.putString(key, value)
            }
            intent.putExtras(extras)
        } catch (e: Exception) {
        }
    }

    /**
     * True when the MoEngage SDK recognises the data map as one of its own pushes.
     */
    @Suppress("FunctionName")
    private fun isMoEngageMessage(remoteMessage: RemoteMessage): Boolean {
        val isFromMoEngagePlatform =
            MoEPushHelper.getInstance().isFromMoEngagePlatform(remoteMessage.data)
        return isFromMoEngagePlatform
    }

    /**
     * Reports a silent MoEngage push; a message that is not from MoEngage returns false before the
     * silent check runs.
     */
    @Suppress("FunctionName")
    private fun isMoEngageSelfHandled(remoteMessage: RemoteMessage): Boolean {
        if (!isMoEngageMessage(remoteMessage)) return false

        return MoEPushHelper.getInstance().isSilentPush(remoteMessage.data)
    }

    /**
     * Logs the user out locally by dropping the stored token and the last-verification-email key,
     * clearing the analytics identity, and then posting UserLogoutUpdate. Because apply updates
     * the in-memory preferences at once, listeners of the event already see no token.
     */
    private fun logoutUser() {
        // clear auth token
        AppPreferences.getEditor()
            .putString("user_token", null)
            .remove("KEY_VERIFICATION_EMAIL_LAST_SENT")
            .apply()
        // clear analytics user
        Analytics.getUserIdentityHandlers().onUserIdentified(null)
        GlobalEventBus.post(UserLogoutUpdate())
    }

    private fun postNotification(
        title: String?,
        text: String?,
        intent: Intent,
        channel: NotificationChannelDefaults
    ) {

        // Nothing is posted when text is null or empty.
        if (!TextUtils.isEmpty(text)) {
            // Android 12 and above require an explicit mutability flag on a PendingIntent. Request
            // code 0 with FLAG_UPDATE_CURRENT means each new push rewrites the extras of the same
            // pending intent, and FLAG_ONE_SHOT lets it fire only once.
            val pending = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT.or(PendingIntent.FLAG_MUTABLE).or(PendingIntent.FLAG_UPDATE_CURRENT)
                )
            } else {
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT.or(PendingIntent.FLAG_UPDATE_CURRENT))
            }
            val nm: NotificationManager? = getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager?

            if (nm != null) {
                // From Android 8 the builder needs a channel id, taken from the passed channel;
                // older versions use the compat builder with no channel.
                val notification: android.app.Notification? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    android.app.Notification.Builder(this, channel.channelId)
                        .setSmallIcon(R.drawable.ic_search_empty)
                        .setColor(resources.getColor(R.color.ixdenex_primary))
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setContentIntent(pending)
                        .build()
                } else {
                    NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_search_empty)
                        .setColor(resources.getColor(R.color.ixdenex_primary))
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setDefaults(3)
                        .setContentIntent(pending)
                        .build()
                }
                if (notification != null) {
                    // Uses fixed id 0, so each push replaces the one already shown instead of
                    // stacking.
                    nm.notify(0, notification)
                }
            }
        }
    }

    /**
     * Routes MoEngage pushes to the MoEngage SDK with the application context, and everything else
     * to handleNotificationMessage.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.e("Messageing : onMessageReceived: ${remoteMessage.from}")
        if (isMoEngageMessage(remoteMessage) || isMoEngageSelfHandled(remoteMessage)) {
            val moeApplicationContext = applicationContext
            MoEFireBaseHelper.getInstance().passPushPayload(moeApplicationContext, remoteMessage.data)
        } else {
            handleNotificationMessage(remoteMessage)
        }
    }

    /**
     * Registers the refreshed token with the backend only for a logged-in user, together with the
     * stored adid value, which may be null; the token is passed to MoEngage in either case.
     */
    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)
        if (isUserLoggedIn()) {
            val service = ServiceLocator.fromService(this, AccountActionApi::class.java)
            val provider = DeviceRegistrationProvider.provideRegistrationSender(service)
            val adid = AppPreferences.getInstance().preferences.getString("adid", null)
            provider!!.request(refreshedToken, adid, DeviceRegistrationCallback())
        }
        //pass the new device token to moe platform
        val context = applicationContext
        MoEFireBaseHelper.getInstance().passPushToken(context, refreshedToken)
    }

    /**
     * Listener handed to the device registration request in onNewToken; its body declares no
     * members of its own.
     */
    class DeviceRegistrationCallback : ShareRequester.ShareResultListener
}
