package api.client

abstract class ApiProvider(private val enabled: Boolean) {
    abstract val baseUrl: String
    abstract val isDebug: Boolean
    /**
     * Read-only view of the constructor flag; subclasses cannot change it.
     */
    val isEnabled: Boolean
        get() = enabled

    abstract val appId: String

    abstract val appVersion: String

    abstract val cdnUrl: String
}
