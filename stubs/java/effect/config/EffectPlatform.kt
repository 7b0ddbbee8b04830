// Stand-in for the template engine's effect downloader (effect platform SDK: effect.config.EffectPlatform, the effect client),
// not served by any registry and not rebuilt. Without the platform's service it fetches no effect list and downloads
// no resource (both fail through their callbacks); a resource counts as ready when its files are already on disk.
package effect.config

import com.ss.ugc.effectplatform.model.protocol.StdEffect
import download.DownloadListener
import errors.ApiError
import java.io.File
import kotlin.reflect.KClass
import request.ResponseCallback

class EffectPlatform(val region: String, val url: String? = null) {

    companion object {
        const val ERROR_NO_PLATFORM = -1
    }

    fun <T : Any> fetchEffectList(url: String, extraParams: Map<String, String>, response: KClass<T>, callback: ResponseCallback<T>) {
        callback.onFail(null, ApiError(ERROR_NO_PLATFORM, "effect platform not available: $url"))
    }

    fun fetchEffectResource(effect: StdEffect, callback: DownloadListener) {
        if (isResourceReady(effect)) callback.onSuccess()
        else callback.onFail(IllegalStateException("effect platform not available: ${effect.resource_id}"))
    }

    fun isResourceReady(effect: StdEffect): Boolean = effect.filePath.isNotEmpty() && File(effect.filePath).exists()
}
