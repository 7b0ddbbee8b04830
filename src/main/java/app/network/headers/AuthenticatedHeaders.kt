/*
 * Adds an Authorization header of the form "Token <value>" to the default headers, using
 * provider.getAppVersion(). It does so only while provider.isEnabled is true and that value is
 * non-null.
 */
package app.network.headers

import api.client.ApiProvider

class AuthenticatedHeaders(private val provider: ApiProvider) : DefaultHeaders(provider) {
    override fun headers(): MutableMap<String, String> {
        if (!provider.isEnabled) {
            return super.headers()
        }

        return super.headers().apply {
            provider.getAppVersion()?.let { this["Authorization"] = "Token $it" }
        }
    }
}
