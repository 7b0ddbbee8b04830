/*
 * Reports the user's country as a UserCountry to the function from getLocationCallback(), starting
 * from the fused provider's cached last location. When coarse-location permission is granted,
 * requestLocation fetches lastLocation, reverse-geocodes it on a background thread and invokes the
 * callback on the main executor. Without permission, on task failure or when geocoding yields
 * nothing, it reports the device locale's country instead, at most once per call.
 */
package com.ixdenex.android.app.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

class FusedLocationManager(private val context: Context) : IxdenexLocationManager() {

    private var fusedClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    private fun getLocaleCountry(): String {
        return DeviceUtils.country()
    }

    private fun onLocationResult(location: Location?) {
        // Geocoder.getFromLocation blocks on I/O, so the lookup runs on a new thread and only the
        // callback is posted back to the main executor.
        Thread {
        // runCatching turns an empty address list (addresses[0] throws) or a geocoder exception
        // into null. A null location also gives null, and either case falls back to the locale
        // country.
        val countryCode = runCatching {
            location?.let {
                val addresses = Geocoder(context).getFromLocation(
                    it.latitude,
                    it.longitude,
                    10
                ) ?: emptyList()
                addresses[0].countryCode
            }
        }.getOrNull()
        ContextCompat.getMainExecutor(context).execute {
            getLocationCallback()(toUserCountry(countryCode ?: getLocaleCountry()))
        }
        }.start()
    }

    /**
     * The exception is dropped, and the locale country is reported without retrying.
     */
    private fun onLocationError(exception: Exception) {
        getLocationCallback()(toUserCountry(getLocaleCountry()))
    }

    private fun hasCoarseLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * Matches case-insensitively, so "in" and "IN" both give INDIA, and every other code becomes
     * OTHERS.
     */
    private fun toUserCountry(countryCode: String): UserCountry = when {
        countryCode.equals("US", ignoreCase = true) -> UserCountry.US
        countryCode.equals("BR", ignoreCase = true) -> UserCountry.BRAZIL
        countryCode.equals("IN", ignoreCase = true) -> UserCountry.INDIA
        countryCode.equals("RU", ignoreCase = true) -> UserCountry.RUSSIA
        countryCode.equals("NG", ignoreCase = true) -> UserCountry.NIGERIA
        else -> UserCountry.OTHERS
    }

    @SuppressLint("MissingPermission")
    override fun requestLocation() {
        if (hasCoarseLocationPermission()) {
            fusedClient
                .lastLocation
                .addOnSuccessListener {
                    onLocationResult(it)
                }
                .addOnFailureListener {
                    onLocationError(it)
                }
        } else {
            getLocationCallback()(toUserCountry(getLocaleCountry()))
        }
    }
}
