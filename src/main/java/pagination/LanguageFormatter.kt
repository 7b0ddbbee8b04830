package pagination

/**
 * The language part of the wrapped locale (ISO 639 code, e.g. "en" for en_US), as the back end
 * takes it at sign-up.
 */
class LanguageFormatter(private val localeWrapper: LocaleWrapper) {
    fun getLanguage(): String = localeWrapper.locale.language
}
