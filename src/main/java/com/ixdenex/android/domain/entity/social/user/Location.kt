/*
 * Holds a serializable place whose names are optional and whose coordinates are NaN when unset.
 */
package com.ixdenex.android.domain.entity.social.user

import java.io.Serializable

data class Location(
    val country: String? = null,
    val state: String? = null,
    val city: String? = null,
    val longitude: Double = Double.NaN,
    val latitude: Double = Double.NaN,
    val displayName: String? = null
) : Serializable {
    fun simpleName(): String? {
        var name = ""
        city?.run { name += "$city, " }
        state?.run { name += "$state, " }
        name += country ?: ""
        // Example: city "Oslo" with no state or country gives "Oslo"; if all three are null, the
        // result is null.
        return name.removeSuffix(", ").ifEmpty { null }
    }
}
