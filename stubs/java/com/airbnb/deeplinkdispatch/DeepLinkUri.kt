// Stand-in for DeepLinkDispatch (com.airbnb:deeplinkdispatch, not served): a parsed deep link uri.
package com.airbnb.deeplinkdispatch

import java.net.URI
import java.net.URLDecoder

class DeepLinkUri private constructor(
    val scheme: String,
    val host: String,
    val pathSegments: List<String>,
    val queryParameters: Map<String, String>,
    private val raw: String
) {
    override fun toString(): String = raw

    companion object {
        /** Returns null when the string is not an absolute uri. */
        @JvmStatic
        fun parse(uriString: String): DeepLinkUri? {
            val uri = try {
                URI(uriString.trim())
            } catch (e: Exception) {
                return null
            }
            val scheme = uri.scheme ?: return null
            val host = uri.host ?: uri.rawAuthority ?: ""
            val segments = (uri.rawPath ?: "").split('/').filter { it.isNotEmpty() }.map { decode(it) }
            val query = LinkedHashMap<String, String>()
            // A repeated query key keeps its last value here. The library's DeepLinkUri keeps
            // every value, and queryParameter gives the first.
            uri.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach { pair ->
                val index = pair.indexOf('=')
                if (index < 0) query[decode(pair)] = ""
                else query[decode(pair.substring(0, index))] = decode(pair.substring(index + 1))
            }
            return DeepLinkUri(scheme.lowercase(), host.lowercase(), segments, query, uriString)
        }

        private fun decode(value: String): String = try {
            URLDecoder.decode(value, "UTF-8")
        } catch (e: Exception) {
            value
        }
    }
}
