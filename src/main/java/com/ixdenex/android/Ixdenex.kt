/*
 * Hilt-injected application class whose onCreate tracks the foreground activity, runs library
 * setup, publishes itself through the companion and bumps an app-open counter. Heavier services
 * sit behind dagger Lazy and are built on first use through getters. It also gives WorkManager the
 * injected worker factory. Static accessors return null until onCreate assigns the instance.
 */
package com.ixdenex.android

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.content.Context
import androidx.work.Configuration
import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.VideoFrameDecoder
import com.ixdenex.android.app.data.user.UserInfoUpdateListener
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.core.domain.GlobalFlag
import dagger.Lazy
import dagger.hilt.android.HiltAndroidApp
import gamify.GamifyManager
import java.lang.ref.WeakReference
import javax.inject.Inject
import api.client.ApiServices
import app.data.store.LocalDataSource
import work.AppWorkerFactory

@HiltAndroidApp(Application::class)
class Ixdenex : Hilt_Ixdenex(), Configuration.Provider, ImageLoaderFactory {

    @Inject
    lateinit var serviceLocator: ApiServices

    @Inject
    lateinit var workerFactory: AppWorkerFactory

    @Inject
    lateinit var gamifyLazy: Lazy<GamifyManager>

    @Inject
    lateinit var userInfoFacadeLazy: Lazy<UserInfoUpdateListener>

    @Inject
    lateinit var cacheLazy: Lazy<LocalDataSource>

    /**
     * Each read calls Lazy.get(), which builds the manager on first use and returns that same one
     * on later reads.
     */
    val gamify: GamifyManager
        get() = gamifyLazy.get()

    val userInfoFacade: UserInfoUpdateListener
        get() = userInfoFacadeLazy.get()

    /** The app's local store (drafts, upload requests), for what Hilt does not inject (UploadService). */
    fun provideCache(): LocalDataSource = cacheLazy.get()

    /**
     * Counts opens only once the rating prompt flag is set: a stored count of 3 becomes 4, while
     * with the flag false nothing is written. AppPreferences must be initialized before this runs.
     */
    private fun incrementAppOpenCount() {
        val preferences = AppPreferences.getInstance()
        val ratingPromptShown = preferences.preferences.getBoolean(
            "pref_rating_prompt_shown",
            false
        )

        if (ratingPromptShown) {
            val count = preferences.preferences.getInt("pref_count_app_open", 0)
            preferences.newEditor()
                .putInt("pref_count_app_open", count + 1)
                .apply()
        }
    }

    companion object IxdenexCompanion {
        private var current: Ixdenex? = null

        /**
         * JvmName keeps these getters from clashing on the JVM with the static getInstance and
         * getContext functions.
         */
        val instance: Ixdenex?
            @JvmName("instanceValue") get() = current

        val context: Context?
            @JvmName("contextValue") get() = current

        @JvmStatic
        fun getInstance(): Ixdenex? {
            return current
        }

        @JvmStatic
        fun getContext(): Context? {
            return getInstance()
        }

        /** The activity in the foreground (resumed), or null while the app is in the background. */
        private var resumedActivity: WeakReference<Activity>? = null

        /**
         * Returns null once the held activity has been garbage collected, since the reference is
         * weak.
         */
        val currentActivity: Activity?
            get() = resumedActivity?.get()
    }

    /** Keeps [currentActivity] to the resumed activity. */
    private object ForegroundActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            resumedActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            // Clears only when the paused activity is the one held, so a late pause of an older
            // activity cannot wipe a newer resumed one.
            if (resumedActivity?.get() === activity) resumedActivity = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .components(
                ComponentRegistry.Builder().add(VideoFrameDecoder.Factory())
                    .build()
            ).crossfade(true)
            .build()
    }

    /**
     * WorkManager reads this when it initializes on demand, and each read builds a fresh
     * configuration around the injected worker factory.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        // Hilt's generated base class injects the fields in this call, so the @Inject properties
        // are usable only after it.
        super.onCreate()
        registerActivityLifecycleCallbacks(ForegroundActivityTracker)
        initializeLibraries()
        // Assigned after library setup, so code run by initializeLibraries sees getInstance() and
        // getContext() return null.
        current = this
        GlobalFlag.setEnabled(false)
        incrementAppOpenCount()
    }
}
