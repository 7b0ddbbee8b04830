/*
 * Loads algorithm models. When a parent loader exists, construction hooks a ModelLoadListener for
 * this loader onto it. Each loadModels call builds a new ModelLoadTask from the injected config,
 * resource manager, built-in assets and cache, and returns that task's model list.
 */
package app.algorithm.loader

import com.ss.ugc.effectplatform.model.algorithm.ModelInfo
import app.model.resource.BaseModelLoader
import app.model.resource.ModelResourceManager
import app.assets.BuildInAssetsManager
import app.algorithm.cache.AlgorithmModelCache
import app.algorithm.config.DecidedConfig
import effect.config.EffectConfig
import java.util.ArrayList

/**
 * 算法模型处理器
 * 负责处理算法模型相关的步骤
 */
class AlgorithmModelLoader(
    val parent: BaseModelLoader<Any>?,
    val resourceManager: ModelResourceManager?,
    val buildInAssetsManager: BuildInAssetsManager,
    val algorithmModelCache: AlgorithmModelCache,
    val config: EffectConfig,
) : BaseModelLoader<Any>() {

    init {
        // 把本加载器的监听器挂到上游加载器上
        if (parent != null) {
            parent.listenerHolder.listener = ModelLoadListener(this)
        }
    }

    /**
     * All three arguments pass unchanged to a fresh task, so no task state carries between calls,
     * while the cache instance is shared across them.
     */
    fun loadModels(
        i: Int,
        result: Array<String>,
        decidedConfig: DecidedConfig,
    ): ArrayList<ModelInfo> {
        return ModelLoadTask(config, resourceManager, buildInAssetsManager, algorithmModelCache).loadModels(i, result, decidedConfig)
    }
}
