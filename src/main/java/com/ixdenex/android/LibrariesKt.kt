/*
 * Startup setup run from the application's onCreate. It installs a global image loader,
 * initializes the preference, auth, startup, app-info and analytics singletons, and fetches the
 * advertising ID off the main thread. It then creates notification channels and wraps the default
 * uncaught-exception handler to track a crash event. Preferences are initialized here before
 * anything reads them, including the open counter that runs later in onCreate.
 */
package com.ixdenex.android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.VideoFrameDecoder
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.util.logError
import com.ixdenex.android.app.data.util.lightweightExecutor
import com.ixdenex.android.app.domain.notification.pojo.NotificationChannelDefaults
import com.ixdenex.android.app.util.AppInfo
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.component.metrics.events.types.AppEvent
import analytics.Analytics
import startup.StartupInitializer

fun Ixdenex.initializeLibraries() {
    Coil.setImageLoader(object : ImageLoaderFactory {
        override fun newImageLoader(): ImageLoader {
            // this@initializeLibraries names the application, since a plain this would be the
            // anonymous factory.
            val builder = ImageLoader.Builder(this@initializeLibraries)
            val registryBuilder = ComponentRegistry.Builder()
            // Animated images use the platform decoder where available (API 28+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                registryBuilder.add(ImageDecoderDecoder.Factory())
            } else {
                registryBuilder.add(GifDecoder.Factory())
            }
            registryBuilder.add(VideoFrameDecoder.Factory())
            return builder.components(registryBuilder.build()).build()
        }
    })
    AppPreferences.init(this)
    UserAuth.initialize(this)
    StartupInitializer.init(this)
    AppInfo.init(this)
    Analytics.getInstance(this)
    // The key is the receiver's class simple name, so this writes true under the application's
    // class name.
    AppPreferences.getInstance().newEditor().putBoolean(javaClass.simpleName, true).apply()
    Analytics.getUiStateHandlers().onAppStarted()
    // The advertising ID lookup blocks and must not run on the main thread, hence the background
    // executor.
    lightweightExecutor.submit {
        reportAdvertisingId(this)
    }
    // Channels exist only from API 26; creating one whose ID already exists does not reset the
    // user's settings for it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val systemService = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (systemService != null) {
            systemService.createNotificationChannel(NotificationChannelDefaults.CHANNEL_GENERAL.createChannel())
            systemService.createNotificationChannel(NotificationChannelDefaults.CHANNEL_MARKETING.createChannel())
            systemService.createNotificationChannel(NotificationChannelDefaults.CHANNEL_SOCIAL.createChannel())
            val channel: NotificationChannel = NotificationChannelDefaults.CHANNEL_FILE_STREAM.createChannel()
            // Sound and vibration are fixed once a channel is created, so they are switched off
            // before registering it.
            channel.enableVibration(false)
            channel.setSound(null, null)
            systemService.createNotificationChannel(channel)
        }
    }
    // Captured before it is replaced so the new handler is given the previous one.
    val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler(
        AmplitudePlatform.CrashTimeHandler(defaultUncaughtExceptionHandler) {
            Analytics.getEventTrackers().track(AppEvent.AppCrashEvent)
        }
    )
    com.moengage.core.MoECoreHelper.addAppBackgroundListener(NoOpCallback)
}

private fun reportAdvertisingId(application: Ixdenex) {
    val info = AdvertisingIdClient.getAdvertisingIdInfo(application)
    application.logError("Ads: ${info.id}")
}
