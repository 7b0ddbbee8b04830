// Stand-in for the template engine's effect downloader (effect platform SDK: effect.manager.EffectManager), not served by any
// registry and not rebuilt: one effect client per region.
package effect.manager

import android.content.Context
import effect.config.EffectPlatform
import java.util.concurrent.ConcurrentHashMap

class EffectManager private constructor() {
    private val channels = ConcurrentHashMap<String, EffectPlatform>()

    fun getChannel(context: Context, region: String): EffectPlatform = channels.getOrPut(region) { EffectPlatform(region) }

    companion object {
        @JvmStatic
        val instance: EffectManager by lazy { EffectManager() }
    }
}
