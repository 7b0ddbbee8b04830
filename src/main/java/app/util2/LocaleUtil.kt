package app.util2

import java.util.Locale

/**
 * Locale formats the API headers use.
 */
object LocaleUtil {
    /**
     * "language-COUNTRY" as Accept-Language takes it ("en-US"); only the language when the locale
     * names no country ("en").
     */
    @JvmStatic
    fun formatLocale(locale: Locale): String =
        if (locale.country.isNullOrEmpty()) locale.language else "${locale.language}-${locale.country}"
}
