/*
 * Resolves a list of probable user locations, running on the injected IO dispatcher. When device
 * location is enabled, it takes the last known fix from the network provider, then the passive
 * provider, then any other enabled non-GPS provider. That fix is reverse-geocoded into up to five
 * addresses. When location is off, no fix is found, geocoding is unavailable or fails, or no
 * address has a country, it falls back to country-only entries. Those entries come from the SIM
 * and network country codes, or from the default locale if there is no telephony manager.
 */
package com.ixdenex.android.app.data.usecase.social.user

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.ixdenex.android.app.data.util.logInfo
import com.ixdenex.android.domain.entity.social.user.Location
import com.ixdenex.android.domain.usecase.social.user.GetLocations
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext
import java.util.Locale

class APIGetUserLocation constructor(
  private val context: Context,
  private val dispatcher: DispatcherProvider
) : GetLocations {
  private val telephonyManager by lazy {
    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
  }
  private val locationManager by lazy {
    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  }

  private fun Address.toLocation(): Location {
    val country = countryName
    val state = adminArea
    val city = locality
    // Each present part gets a trailing comma and space, which removeSuffix drops at the end. For
    // example, city Lyon with no state and country France gives "Lyon, France", and all-null parts
    // give an empty name.
    val displayName = "${city?.let { "$it, " } ?: ""}${state?.let { "$it, " } ?: ""}${country ?: ""}".removeSuffix(", ")
    return Location(country, state, city, longitude, latitude, displayName)
  }

  private fun getCountryLocations(telephonyManager: TelephonyManager?): List<Location> {
    return telephonyManager?.let { tm ->
      val sim = Locale("", tm.simCountryIso).displayCountry
      val network = Locale("", tm.networkCountryIso).displayCountry

      // When the SIM and network countries match, only one entry is returned so the same country
      // is not listed twice.
      if (sim == network) {
        listOf(Location(network, displayName = network))
      } else {
        listOf(
          Location(sim, displayName = sim),
          Location(network, displayName = network)
        )
      }
    } ?: Locale.getDefault().displayCountry.let { country ->
      listOf(Location(country, displayName = country))
    }
  }

  private fun geocodeLocation(
    location: android.location.Location?
  ): List<Location> {
    val filtered = if (!Geocoder.isPresent() || location == null) getCountryLocations(
      telephonyManager
    ) else {
      val geoCoder = Geocoder(context, Locale.getDefault())
      logInfo("getting Location from LA/LO")
      try {
        // The geocoder is asked for at most 5 address candidates, and a null reply is treated as
        // an empty list.
        val answerList = geoCoder.getFromLocation(
          location.latitude,
          location.longitude,
          5
        ) ?: emptyList()
        logInfo("Location retrieved from LA/LO")
        val list = ArrayList<Location>()
        answerList.forEach {
          // Addresses without a country name are skipped.
          if (it.countryName != null) {
            list.add(it.toLocation())
          }
        }
        if (list.isEmpty()) getCountryLocations(telephonyManager) else list
      } catch (e: Exception) {
        getCountryLocations(telephonyManager)
      }
    }
    // Entries with an empty display name are removed from either branch.
    return filtered.filter { it.displayName != "" }
  }

  private fun getLastKnownLocation(
    manager: String,
    locationManager: LocationManager
  ): android.location.Location? {
    // Both the provider-enabled check and the coarse-location permission are verified first,
    // because LocationManager.getLastKnownLocation throws a SecurityException without permission.
    return if (!locationManager.isProviderEnabled(manager) ||
      ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_COARSE_LOCATION
      ) != PackageManager.PERMISSION_GRANTED
    ) {
      null
    } else {
      locationManager.getLastKnownLocation(manager)
    }
  }

  private fun resolveUserLocations(
    locationManager: LocationManager,
    telephonyManager: TelephonyManager
  ): List<Location> {
    val locationEnabled = LocationManagerCompat.isLocationEnabled(locationManager)
    return if (locationEnabled) {
      logInfo("gettingUserLastKnownLocations")
      val location = getLastKnownLocation(
        LocationManager.NETWORK_PROVIDER,
        locationManager
      )
        ?: getLastKnownLocation(
          LocationManager.PASSIVE_PROVIDER,
          locationManager
        )
        ?: run {
          // Fall back to any other enabled provider except GPS
          locationManager.getProviders(true)
            .filter { it != LocationManager.GPS_PROVIDER }
            .firstNotNullOfOrNull { manager ->
              getLastKnownLocation(manager, locationManager)
            }
        }
      // A null location from every provider still goes through geocodeLocation, which then returns
      // the country fallback.
      geocodeLocation(location)
    } else getCountryLocations(telephonyManager)
  }

  override suspend fun getLocations(): List<Location> = withContext(dispatcher.io()) {
    return@withContext resolveUserLocations(locationManager, telephonyManager)
  }
}
