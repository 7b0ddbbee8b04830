package initializer

/**
 * A third-party engine that must be set up once at start (MagicTemplateSDK); SDKInitializer runs
 * init() before the editing session's own init().
 */
interface SdkInitializer {
    fun init()
}
