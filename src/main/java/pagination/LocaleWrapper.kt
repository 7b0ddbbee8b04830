package pagination

import java.util.Locale

/**
 * Holds the locale whose language is sent with a sign-up.
 */
class LocaleWrapper(val locale: Locale)
