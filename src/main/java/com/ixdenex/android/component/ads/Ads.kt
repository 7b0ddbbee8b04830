/*
 * Wraps the Google Mobile Ads SDK to fetch native ads from a coroutine. The companion keeps one
 * instance, which initialize creates. fetch has nothing to return until that call. Each fetch asks
 * for ads one at a time and chains the next request from the callback of the previous one. Outside
 * release builds, the device's hashed Android ID is registered as a test device.
 */
package com.ixdenex.android.component.ads

import android.annotation.SuppressLint
import android.content.Context

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

import com.ixdenex.android.BuildConfig
import com.ixdenex.android.app.util.AndroidIdHasher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min

class Ads(val context: Context) {
    init {
        // The hashed ID is uppercased before it goes in the test device list. If the hasher
        // returns null, the list holds null.
        if (BuildConfig.BUILD_TYPE != "release") {
            val hashedAndroidId = AndroidIdHasher().getHashedAndroidId(context)?.uppercase()
            val configuration = RequestConfiguration.Builder()
                    .setTestDeviceIds(listOf(hashedAndroidId))
                    .build()
            MobileAds.setRequestConfiguration(configuration)
        }
    }

    // Outside release builds, ads are only loaded on registered test devices
    private fun loadAds(loader: AdLoader?, count: Int): Boolean {
        val request = AdRequest.Builder().build()
        return if (BuildConfig.BUILD_TYPE == "release") {
            loader?.loadAds(AdRequest.Builder().build(), count)
            true
        } else if (request.isTestDevice(context)) {
            loader?.loadAds(AdRequest.Builder().build(), count)
            true
        } else {
            false
        }
    }

    /**
     * Each ad loaded or failed lowers remaining by one. The coroutine resumes with the ads
     * gathered so far when remaining reaches zero or a further load is refused. With count 0, one
     * ad is still requested, and the call resumes after its callback.
     */
    suspend fun requestLoaderForAds(
            adUnitId: String,
            count: Int,
            options: NativeAdOptions?
    ): ArrayList<NativeAd> {
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                val ads = ArrayList<NativeAd>()
                var loader: AdLoader? = null
                // Shared by both callbacks, so failures count toward the requested total just as
                // successes do.
                var remaining = count
                loader = AdLoader.Builder(context, adUnitId)
                        .forNativeAd {
                            ads.add(it)
                            remaining -= 1
                            if (remaining <= 0) continuation.resume(ads)
                            else if (!loadAds(loader, 1)) continuation.resume(ads)
                        }
                        .withAdListener(object : AdListener() {
                            override fun onAdFailedToLoad(error: LoadAdError) {
                                remaining -= 1
                                if (remaining <= 0) continuation.resume(ads)
                                else if (!loadAds(loader, 1)) continuation.resume(ads)
                            }
                        })
                        .withNativeAdOptions(options ?: NativeAdOptions.Builder().build())
                        .build()
                // Starts the chain. If it is refused, the coroutine resumes at once with an empty
                // list.
                if (!loadAds(loader, 1)) continuation.resume(ads)
            }
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: Ads? = null

        fun initialize(context: Context) {
            MobileAds.initialize(context, ::onMobileAdsInitialized)
            // The first context passed here is kept for good. Later calls start the SDK again but
            // reuse that instance.
            if (instance == null) instance = Ads(context)
        }

        suspend fun fetch(
                adUnitId: String,
                count: Int,
                options: NativeAdOptions? = null
        ): ArrayList<NativeAd> {
            // The count is capped at 3, so fetch with 5 asks for 3 ads. Before initialize, this
            // returns an empty list.
            return instance?.requestLoaderForAds(adUnitId, min(count, 3), options) ?: ArrayList()
        }

        private fun onMobileAdsInitialized(status: InitializationStatus) {

        }
    }
}
