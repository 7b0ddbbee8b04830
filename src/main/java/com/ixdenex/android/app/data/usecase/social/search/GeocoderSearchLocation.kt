/*
 * Turns a free-text place keyword into Location values with the platform Geocoder, running on the
 * default dispatcher. searchLocations asks for up to 10 matching addresses and keeps those with a
 * country name. buildLocation turns each one into a Location and builds a comma-separated display
 * name for it. A missing Geocoder, a null result or any exception gives an empty list.
 */
package com.ixdenex.android.app.data.usecase.social.search

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.ixdenex.android.app.data.util.logError
import com.ixdenex.android.domain.entity.social.user.Location
import app.search2.LocationSearchSource
import kotlinx.coroutines.withContext
import java.util.Locale
import dispatchers.DispatcherProvider

class GeocoderSearchLocation(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider
) : LocationSearchSource {
    override suspend fun searchLocations(keyword: String): List<Location> {
        return withContext(dispatcherProvider.default()) {
            try {
                if (!Geocoder.isPresent()) {
                    return@withContext emptyList()
                }

                // Obtain the Geocoder
                val geocoder = Geocoder(context, Locale.getDefault())
                val local = geocoder.getFromLocationName(keyword, 10) ?: emptyList()
                val locations = mutableListOf<Location>()
                for (location in local) {
                    // buildLocation is only given addresses with a country, so its name always
                    // ends with the country.
                    if (location.countryName != null) {
                        locations.add(buildLocation(location))
                    }
                }
                this.logError("Searched for ${local.size} under $keyword")
                return@withContext locations
            } catch (e: Exception) {
                return@withContext emptyList()
            }
        }
    }

    private fun buildLocation(address: Address): Location {
        val country = address.countryName
        val state = address.adminArea
        val city = address.locality
        val street = address.thoroughfare
        // Example: street Main St, no city, state CA and country US give Main St, CA, US.
        var name = ""
        if (street != null) {
            name += "$street, "
        }
        if (city != null) {
            name += "$city, "
        }
        if (state != null) {
            name += "$state, "
        }
        name += country ?: ""
        val latitude = address.latitude
        val longitude = address.longitude
        // removeSuffix only matters when the country is missing, where it drops the separator left
        // after the last part.
        return Location(country, state, city, longitude, latitude, name.removeSuffix(", "))
    }
}
