// Stand-in for the template engine's effect downloader (effect platform SDK: effect.resolver.ConfigResolver), not served by
// any registry: resolves one configured string.
package effect.resolver

interface ConfigResolver {
    fun resolve(str: String): String?
}
