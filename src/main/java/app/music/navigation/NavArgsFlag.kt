package app.music.navigation

/**
 * Flag read from a back stack entry's "args" argument by hasEnabledArgs.
 */
interface NavArgsFlag {
    /**
     * @return whether this flag is enabled
     * */
    fun isEnabled(): Boolean
}
