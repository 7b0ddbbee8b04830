/*
 * Reports the user's country as a UserCountry to the function from getLocationCallback(), using
 * the platform LocationManager's network provider. When coarse-location permission is granted,
 * requestLocation subscribes to network updates (5000 ms minimum interval, no minimum distance)
 * and also uses the cached network fix at once. Every fix is stored in latestLocation and handed
 * to resolveCountry, which reverse-geocodes on a new thread and posts the result to the main
 * executor. The callback can therefore fire once per fix for as long as the subscription lives.
 * Without permission, the locale's country is reported once.
 */
package com.ixdenex.android.app.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import java.io.IOException

class LocationServiceManager(private val context: Context) : IxdenexLocationManager() {
    private var locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * latestLocation holds the newest fix from either the listener or the cached lookup.
     * activeListener names the subscription that must be removed before subscribing again.
     */
    private var latestLocation: Location? = null
    private var resolvedLocation: Location? = null
    private var activeListener: LocationListener? = null

    private fun resolveCountry() {
        // Copying the field before starting the thread pins the fix this lookup uses, so a newer
        // fix that arrives meanwhile starts its own lookup instead of changing this one.
        val latest = latestLocation
        Thread {
        val countryName = when {
            latest != null -> {
                resolvedLocation = latest
                countryNameFrom(latest.latitude, latest.longitude) ?: getLocaleCountry()
            }
            else -> getLocaleCountry()
        }
        ContextCompat.getMainExecutor(context).execute {
            getLocationCallback()(toUserCountry(countryName))
        }
        }.start()
    }

    private fun getLocaleCountry(): String {
        return DeviceUtils.country()
    }

    private fun hasCoarseLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * An empty or null address list and an IOException all fall back to the locale country. The
     * code can still be null when the first address has none, and resolveCountry then uses the
     * locale.
     */
    private fun countryNameFrom(latitude: Double, longitude: Double): String? {
        return try {
            val addresses =
                Geocoder(context).getFromLocation(latitude, longitude, 10) ?: emptyList()
            if (addresses.isNotEmpty()) addresses[0].countryCode else getLocaleCountry()
        } catch (ioe: IOException) {
            getLocaleCountry()
        }
    }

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
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    latestLocation = location
                    resolveCountry()
                }

                override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
                override fun onProviderEnabled(provider: String) {}
                override fun onProviderDisabled(provider: String) {}
            }
            // Removing the previous listener first keeps repeated requestLocation calls from
            // stacking subscriptions. Resetting the field means it only ever names a listener that
            // was actually registered.
            activeListener?.let { locationManager.removeUpdates(it) }
            activeListener = null
            // When the network provider is off, no updates are requested and only the cached fix
            // below can trigger a callback. With neither, nothing is reported.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                activeListener = listener
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    5000,
                    0.0f,
                    listener
                )
            }
            // The cached fix gives an immediate answer while live updates are pending, so two
            // callbacks may arrive close together.
            val location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            location?.let {
                latestLocation = it
                resolveCountry()
            }
        } else {
            getLocationCallback()(toUserCountry(getLocaleCountry()))
        }
    }
}
