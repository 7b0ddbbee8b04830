/*
 * Subclasses supply base and CDN URLs, app id, version and debug mode; enabled is fixed at
 * construction.
 */
package api.client

abstract class ApiProvider(private val enabled: Boolean) {
    abstract fun getBaseUrl(): String?
    abstract fun isDebug(): Boolean
    val isEnabled: Boolean
        get() = enabled

    abstract fun getAppId(): String

    abstract fun getAppVersion(): String?

    abstract fun getCdnUrl(): String
}
