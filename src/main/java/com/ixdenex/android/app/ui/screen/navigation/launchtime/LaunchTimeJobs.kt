/*
 * Runs one-off startup work on a background coroutine. It initializes ads, reports user properties
 * and camera access to analytics, and syncs Facebook and Snapchat access tokens. It then passes
 * the ad id and messaging token to the device and push-token senders and ends with the media cache
 * checkup. All dependencies are injected, and run launches the work in GlobalScope, so it outlives
 * any screen lifecycle.
 */
package com.ixdenex.android.app.ui.screen.navigation.launchtime

import android.content.Context
import analytics.Analytics
import analytics3.AnalyticsEvents
import app.messaging.FcmTokenProvider
import app.share.ShareDispatcher
import app.share.ShareRequester
import app.social.snapchat.SnapchatAccountLinker
import debug.GetDebugInfoUseCase
import com.ixdenex.android.app.data.cache.MediaCacheHandler
import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.util.areNotificationsEnabled
import com.ixdenex.android.app.data.util.booleanToYesNo
import com.ixdenex.android.app.data.util.toLowerCaseUs
import com.ixdenex.android.app.data.usecase.social.device.DeviceRegistrationSender
import com.ixdenex.android.app.model.analytics.SuspendStringProvider
import com.ixdenex.android.app.model.social.facebook.FacebookLoginHelper
import com.ixdenex.android.component.ads.Ads
import permissions.dispatcher.PermissionUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

class LaunchTimeJobs @Inject constructor(@ApplicationContext private val context: Context,
                     private val deviceIdProvider: SuspendStringProvider,
                     private val facebookAccessTokenRetriever: FacebookLoginHelper,
                     private val snapchatAccessTokenRetriever: SnapchatAccountLinker,
                     private val updateUserDevice: ShareDispatcher,
                     private val registerPushNotificationToken: DeviceRegistrationSender,
                     private val mediaCacheHandler: MediaCacheHandler,
                     private val messagingServiceTokenRetriever: FcmTokenProvider) {
    /**
     * Returns the launched Job and runs on Dispatchers.Default; each call starts a new run, so
     * calling it twice repeats every step.
     */
    fun run() = GlobalScope.launch(Dispatchers.Default) {
        Ads.initialize(context)

        // Report notification setting and app language to all platforms except Amplitude
        Analytics.getUserPropertiesTrackers()
            .logAttributes(
                mapOf(
                    "receive_notification" to booleanToYesNo(context.areNotificationsEnabled()),
                    "app_language" to Locale.getDefault().language.toLowerCaseUs()
                ),
                AmplitudePlatform::class
            )

        // The flag is true only if every permission returned by requiredPermissions is granted.
        val cameraPermission = PermissionUtils.hasSelfPermissions(context, *GetDebugInfoUseCase.requiredPermissions())
        AnalyticsEvents.trackCameraAccess(cameraPermission)

        AnalyticsEvents.trackAccountProperties()

        // Sync access tokens
        facebookAccessTokenRetriever.syncAccessToken()
        snapchatAccessTokenRetriever.refreshAccount()

        // Register device
        val adId = deviceIdProvider.fetchValue()
        // The device update, push registration and identity reporting run only inside this
        // callback, so they wait for the token; the callback's argument is that token.
        messagingServiceTokenRetriever.requestToken {
            updateUserDevice.dispatch(adId, object : ShareDispatcher.ShareTarget {

            })
            registerPushNotificationToken.request(it, adId, object : ShareRequester.ShareResultListener {

            })
            Analytics.getUserIdentityHandlers().onUserIdentified(it)
        }

        // Runs after the token request call returns and does not use the token.
        mediaCacheHandler.checkup()
    }
}
