// Stand-in for the template engine's effect downloader (effect platform SDK: effect.EffectClientProvider), not served by any
// registry and not rebuilt: the effect client for a fetcher configuration, one per list URL.
package effect

import android.content.Context
import effect.config.EffectPlatform
import java.util.concurrent.ConcurrentHashMap
import templateengine.EffectFetcherConfig

object EffectClientProvider {
    private val clients = ConcurrentHashMap<String, EffectPlatform>()

    @JvmStatic
    fun get(context: Context, config: EffectFetcherConfig): EffectPlatform =
        config.url().let { url -> clients.getOrPut(url) { EffectPlatform("", url) } }
}
