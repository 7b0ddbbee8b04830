/*
 * Builds the base header map that HeaderInterceptor adds to requests. One agent string is sent as
 * both X-Ixdenex-Agent and User-Agent. Three provider values are added as well, each only when it
 * is non-null.
 */
package app.network.headers

import android.os.Build
import api.client.ApiProvider

open class DefaultHeaders(private val provider: ApiProvider) : HeaderInterceptor() {
    override fun headers(): MutableMap<String, String> {
        // Cut any '-' suffix; drop the last part unless exactly three parts remain
        val version = "2.37.0"
            .let {
                if (it.contains("-")) it.substring(0, it.indexOf("-"))
                else it
            }.let {
                val delimiter = "\\."
                val array = it.split(delimiter.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (array.size == 3) it else it.substring(0, it.lastIndexOf("."))
            }

        // On Android 14, for example, the agent string becomes Client/Android/2.37.0/14.
        return "Client/Android/$version/${Build.VERSION.RELEASE}".let {
            hashMapOf(
                "X-Ixdenex-Agent" to it,
                "User-Agent" to it)
        }.apply {
            provider.getBaseUrl()?.let { this["X-Country-Code"] = it }
            provider.getCdnUrl()?.let { this["X-User-Id"] = it }
            provider.getAppId()?.let { this["Accept-Language"] = it }
        }
    }
}
