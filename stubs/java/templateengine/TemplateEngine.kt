// Stand-in for the template engine SDK's set-up API (package as its callers name it), not served by any registry: called
// members only. The licence check stays in force: the engine's licence is always refused, so it never initialises.
package templateengine

import android.app.Application

object TemplateEngine {
    /** Error code the licence listener gets: the licence was not accepted. */
    const val LICENSE_REFUSED = -1

    @Volatile
    var isDebugMode: Boolean = false
        private set

    @Volatile
    var isInitialized: Boolean = false
        private set

    /** The engine, for callers that reach it through `TemplateEngine.instance`. */
    @JvmStatic
    val instance: TemplateEngine
        get() = this

    /** What an initialised engine was given; never set, as initialisation never gets past the licence. */
    var application: Application? = null
        private set
    var storageConfig: StorageConfig? = null
        private set
    var effectFetcherConfig: EffectFetcherConfig? = null
        private set

    /** The scene the accepted licence grants; none while no licence was accepted. */
    @JvmStatic
    fun getLicenseScene(): String = ""

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        isDebugMode = debug
    }

    /**
     * Checks the licence first: it is always refused, so the listener gets onError and the engine stays
     * uninitialised (storage and effect-fetch settings are not applied).
     */
    @JvmStatic
    fun initialize(
        application: Application,
        license: License,
        storageConfig: StorageConfig,
        effectFetcherConfig: EffectFetcherConfig
    ) {
        isInitialized = false
        license.listener?.onError(LICENSE_REFUSED, "Template engine licence refused")
    }
}

class License private constructor(val licensePath: String?, val listener: Listener?) {
    interface Listener {
        fun onError(code: Int, errorMsg: String)
    }

    class Builder {
        private var licensePath: String? = null
        private var listener: Listener? = null
        fun setLicensePath(path: String) = apply { licensePath = path }
        fun setListener(listener: Listener) = apply { this.listener = listener }
        fun build() = License(licensePath, listener)
    }
}

class StorageConfig private constructor(val root: String) {
    class Builder {
        private var root: String = "/"
        fun setRoot(root: String) = apply { this.root = root }
        fun build() = StorageConfig(root)
    }
}

class EffectFetcherConfig private constructor(val host: String, val basePath: String, val effectListPath: String) {
    /** The effect list endpoint: host, base path and list path joined with single slashes. */
    fun url(): String {
        val path = listOf(host, basePath, effectListPath).map { it.trim('/') }.filter { it.isNotEmpty() }.joinToString("/")
        return if (effectListPath.endsWith("/")) "$path/" else path
    }

    /** Query parameters added to every effect list request; the builder sets none. */
    fun extraParams(): Map<String, String> = emptyMap()

    class Builder {
        private var host: String = ""
        private var basePath: String = "/"
        private var effectListPath: String = ""
        fun setHost(host: String) = apply { this.host = host }
        fun setBasePath(path: String) = apply { basePath = path }
        fun setEffectListPath(path: String) = apply { effectListPath = path }
        fun build() = EffectFetcherConfig(host, basePath, effectListPath)
    }
}
