package app.util2

import java.util.Locale

/**
 * The locale's ISO 3166 country code ("US"), or "" when the locale names no country.
 */
fun Locale.toCountryCode(): String = country
