package registryutils

/**
 * The uri prefixes a deep link registry answers for; an empty prefix accepts every uri.
 */
class PrefixList private constructor(private val prefixes: List<String>) : List<String> by prefixes {
    companion object {
        @JvmStatic
        fun fromStrings(prefixes: Array<String>): PrefixList = PrefixList(prefixes.toList())
    }
}
