// Stand-in for the template engine's effect downloader (effect platform SDK: ConfigResolvers), not served by any registry and
// not rebuilt. The SDK's resolver decrypts configured strings; the stand-in holds no key, so it resolves nothing.
package effect.config

import effect.resolver.ConfigResolver

object ConfigResolvers {
    open class DefaultResolver : ConfigResolver {
        override fun resolve(str: String): String? = null
    }
}
