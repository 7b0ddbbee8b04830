// Stand-in for the template engine's effect downloader (effect platform SDK: effect.manager.GsonJsonParser), not served by
// any registry: JSON through Gson.
package effect.manager

import com.google.gson.Gson

object GsonJsonParser {
    private val gson = Gson()
    fun toJson(value: Any?): String? = value?.let { gson.toJson(it) }
}
