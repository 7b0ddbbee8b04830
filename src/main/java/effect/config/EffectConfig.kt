/*
 * Holds an SDK's settings and shared resources, filled once from a Builder whose public fields or
 * chained setters collect the values. The constructor copies each builder field. It replaces a
 * missing channel, platform, locale, osVersion, executor, algorithmKey or storage provider with a
 * default. It then creates a TaskExecutor on the chosen executor and a fresh Metrics. The network
 * client, response handler, storage and interceptor sit in Holder objects whose value is set at
 * the end of construction and can be set again later. The builder is read only during build, so
 * later builder edits do not reach an existing config, except through the map and list that both
 * share.
 */
package effect.config

import effect.base.executor.ThreadExecutor
import platform.core.io.file.FileConstants
import effect.config.origin.OriginType
import effect.dispatch.Dispatcher
import effect.executor.EffectExecutor
import effect.interceptor.EffectInterceptor
import effect.json.JsonConverter
import logging.Logger
import effect.metrics.Metrics
import effect.network.EffectNetworkClient
import effect.response.ResponseHandler
import effect.storage.DefaultStorageProvider
import effect.storage.StorageProvider
import effect.task.TaskExecutor
import effect.util.Holder
import effect.util.setValue

/**
 * SDK configuration class, holding various configuration and resource references.
 */
class EffectConfig(builder: Builder) {
    @JvmField
    var accessKey: String?

    @JvmField
    var sdkVersion: String?

    @JvmField
    var appVersion: String?

    @JvmField
    var deviceId: String?

    @JvmField
    var channel: String

    @JvmField
    var platform: String

    @JvmField
    var deviceType: String?

    @JvmField
    var locale: String

    @JvmField
    var region: String?

    @JvmField
    var osVersion: String

    @JvmField
    var sdkName: String?

    @JvmField
    var customParams: HashMap<String?, String?>

    /**
     * Retry bounds are copied unchanged from the builder, whose defaults are 1 and 3.
     */
    @JvmField
    var minRetryCount: Int

    @JvmField
    var maxRetryCount: Int

    @JvmField
    var sourceType: Int
    @JvmField
    var jsonConverter: JsonConverter?
    @JvmField
    val networkClientRef = Holder<EffectNetworkClient?>(null)
    @JvmField
    var responseHandlerRef: Holder<ResponseHandler?> = Holder(null)
    @JvmField
    var executor: EffectExecutor
    @JvmField
    val storageRef = Holder<StorageProvider?>(null)
    @JvmField
    var interceptorRef: Holder<EffectInterceptor?> = Holder(null)
    @JvmField
    var cachePath: String?
    @JvmField
    var networkClient: TaskExecutor
    @JvmField
    var hosts: String?
    @JvmField
    var domains: List<String?>?
    @JvmField
    var extraConfig: Any?
    @JvmField
    var originType: OriginType
    @JvmField
    var rootDir: String?
    @JvmField
    var environment: Environment2?
    @JvmField
    var algorithmKey: String
    @JvmField
    var logger: Logger?
    @JvmField
    var cacheSizeBytes: Long
    /**
     * Refers to the Dispatcher singleton object, so every config shares the same instance; metrics
     * below, by contrast, is a new Metrics for each config.
     */
    @JvmField
    val dispatcher: Dispatcher
    @JvmField
    val metrics: Metrics
    @JvmField
    var timeoutMillis: Int?
    @JvmField
    var traceId: String?

    init {
        accessKey = builder.accessKey
        sdkVersion = builder.sdkVersion
        appVersion = builder.appVersion
        deviceId = builder.deviceId
        // A null channel becomes "online".
        channel = builder.channel2 ?: "online"
        platform = builder.platform ?: "android"
        deviceType = builder.deviceType
        // locale falls back to an empty string and must be assigned before algorithmKey, which
        // builds its default from this field.
        locale = builder.locale ?: ""
        region = builder.region
        osVersion = builder.osVersion ?: "0"
        sdkName = builder.sdkName
        // Assigns the builder's map reference, not a copy, so entries added to the builder's
        // customParams after build still appear here.
        customParams = builder.customParams
        minRetryCount = builder.minRetryCount
        maxRetryCount = builder.maxRetryCount
        sourceType = builder.sourceType
        jsonConverter = builder.jsonConverter
        // Without a supplied executor a new ThreadExecutor is created; it must be set before
        // networkClient, which wraps it.
        executor = builder.executor ?: ThreadExecutor()
        cachePath = builder.cachePath
        // 额外创建一个执行器实例，未保留引用
        ThreadExecutor()
        networkClient = TaskExecutor(false, executor, null)
        hosts = builder.hosts
        // Same list instance as the builder's domains, seen here through the read-only List type.
        domains = builder.domains
        extraConfig = builder.extraConfig
        originType = builder.originType
        rootDir = builder.rootDir
        environment = builder.environment
        // The default key joins the defaulted locale, the value of FileConstants.pathSeparator()
        // and "algorithm"; with locale "en" it is "en", then the separator, then "algorithm".
        algorithmKey = builder.algorithmKey ?: (locale + FileConstants.pathSeparator() + "algorithm")
        logger = builder.logger
        cacheSizeBytes = builder.cacheSizeBytes
        dispatcher = Dispatcher
        metrics = Metrics()
        timeoutMillis = builder.timeoutMillis
        traceId = builder.traceId

        // Holder values are filled last, so by the time the storage default receives this, every
        // field of this class above is already assigned.
        this.networkClientRef.value = builder.effectClient
        // A null storage provider is replaced with a DefaultStorageProvider built for this config.
        storageRef.setValue(builder.storageRef ?: DefaultStorageProvider(this))
        // The response handler and interceptor may stay null inside their holders; no default is
        // supplied for them.
        this.responseHandlerRef.setValue(builder.responseHandlerRef)
        this.interceptorRef.setValue(builder.interceptor)
    }

    /**
     * Optional environment selector; the builder leaves it null unless it is set.
     */
    enum class Environment2 {
        TEST, ONLINE
    }

    /**
     * Builder pattern class, used to build an EffectConfig instance.
     */
    class Builder {
        @JvmField
        var accessKey: String? = null
        @JvmField
        var sdkVersion: String? = null
        @JvmField
        var appVersion: String? = null
        @JvmField
        var deviceId: String? = null
        @JvmField
        var region: String? = null
        @JvmField
        var effectClient: EffectNetworkClient? = null
        @JvmField
        var jsonConverter: JsonConverter? = null
        @JvmField
        var interceptor: EffectInterceptor? = null
        @JvmField
        var channel2: String? = null
        @JvmField
        var platform: String? = null
        @JvmField
        var deviceType: String? = null
        @JvmField
        var locale: String? = null
        @JvmField
        var algorithmKey: String? = null
        @JvmField
        var minRetryCount: Int = 1
        @JvmField
        var maxRetryCount: Int = 3
        @JvmField
        var sdkName: String? = null
        @JvmField
        var executor: EffectExecutor? = null
        @JvmField
        var storageRef: StorageProvider? = null
        @JvmField
        var responseHandlerRef: ResponseHandler? = null
        @JvmField
        var cachePath: String? = null

        /**
         * Each builder starts with its own empty map, and the built config keeps this same map.
         */
        @JvmField
        var customParams: HashMap<String?, String?> = HashMap<String?, String?>()
        @JvmField
        var sourceType: Int = 0
        @JvmField
        var hosts: String? = null
        @JvmField
        var domains: MutableList<String?>? = null
        @JvmField
        var extraConfig: Any? = null
        @JvmField
        var originType: OriginType = OriginType.ORIGIN
        @JvmField
        var rootDir: String? = null
        @JvmField
        var environment: Environment2? = null
        @JvmField
        var timeoutMillis: Int? = null
        @JvmField
        var osVersion: String? = null
        @JvmField
        var logger: Logger? = null
        /**
         * 800 × 1024 × 1024 = 838,860,800 bytes (800 MiB), unless overridden.
         */
        @JvmField
        var cacheSizeBytes: Long = 800L * 1024L * 1024L
        @JvmField
        var traceId: String? = null

        /**
         * 设置 accessKey 参数。
         */
        fun setAccessKey(accessKey: String): Builder {
            this.accessKey = accessKey
            return this
        }

        /**
         * 设置 JSON 转换器。
         */
        fun setJsonConverter(jsonConverter: JsonConverter): Builder {
            this.jsonConverter = jsonConverter
            return this
        }

        /**
         * 设置网络客户端。
         */
        fun setEffectClient(effectINetworkClient: EffectNetworkClient): Builder {
            this.effectClient = effectINetworkClient
            return this
        }

        /**
         * 构建 EffectConfig 对象。
         */
        fun build(): EffectConfig {
            // Each call builds a new EffectConfig from the builder's current fields, so one
            // builder can produce several configs that all share its customParams map and domains
            // list.
            return EffectConfig(this)
        }

        /**
         * 设置 appVersion 参数。
         */
        fun setAppVersion(appVersion: String): Builder {
            this.appVersion = appVersion
            return this
        }

        /**
         * 设置 channel 参数。
         */
        fun setChannel(channel: String): Builder {
            // Stored as channel2, the field the constructor reads for channel.
            this.channel2 = channel
            return this
        }

        /**
         * 设置 deviceId 参数。
         */
        fun setDeviceId(deviceId: String): Builder {
            this.deviceId = deviceId
            return this
        }

        /**
         * 设置 deviceType 参数。
         */
        fun setDeviceType(deviceType: String): Builder {
            this.deviceType = deviceType
            return this
        }

        /**
         * 设置 hosts 参数。
         */
        fun setHosts(hosts: String): Builder {
            this.hosts = hosts
            return this
        }

        /**
         * 设置 platform 参数。
         */
        fun setPlatform(platform: String): Builder {
            this.platform = platform
            return this
        }

        /**
         * 设置 region 参数。
         */
        fun setRegion(region: String): Builder {
            this.region = region
            return this
        }

        /**
         * 设置 sdkVersion 参数。
         */
        fun setSdkVersion(sdkVersion: String): Builder {
            this.sdkVersion = sdkVersion
            return this
        }
    }

    fun initialize() {
    }
}
