package flags

/**
 * Global switches read by the log adapters: nothing is logged unless isLogEnabled, and the logcat
 * adapter also needs isDebugEnabled. Debug logging starts off.
 */
object LogFlags {
    @Volatile
    var isDebugEnabled: Boolean = false

    @Volatile
    var isLogEnabled: Boolean = true
}
