/*
 * Downloads an effect package and, when the effect's JSON lists algorithm models, also fetches
 * each model. The outcome goes to the task itself and, on the main thread, to an optional
 * DownloadListener. run first fills in a missing file path and skips all network work when the
 * file exists and passes the native children check. Otherwise it checks the network inputs, then
 * either runs one MultiUrlDownloadTask or builds a Task2.TaskChain. That chain runs the package
 * download, then a model-info update for this position, then one SingleUrlTask per model name.
 */
package effect.download.task

import app.task.Task2
import assets.BuildInAssetsManager
import cache.AlgorithmModelCache
import cache.DiskCache
import cache.ModelCacheRegistry
import com.ss.ugc.effectplatform.algorithm.AlgorithmLibraryLoader
import com.ss.ugc.effectplatform.model.protocol.StdEffect
import com.ss.ugc.effectplatform.util.nativeCheckEffectChildrenFile
import download.DownloadListener
import effect.config.EffectConfig
import effect.model.algorithm.OriginType
import fileutil.FileConstants
import logging.Logger
import modelinfo.AlgorithmUtils
import platform.EffectPlatformHolder
import resource.ModelResourceManager

class EffectDownloadTask (val config: EffectConfig, val effect: StdEffect, val position : Int = 0, private val listener: DownloadListener? = null): Task2(){
    override fun getFlag(): String {
        return ""
    }

    override fun run() {
        // A blank path is built from the locale directory and the effect URI and written back onto
        // the effect. With locale "/sdcard/fx", a "/" separator and URI "a1", it becomes
        // "/sdcard/fx/a1".
        if (effect.filePath.isBlank()) {
            effect.filePath = config.locale + FileConstants.separator() + effect.uri
        }
        if (FileConstants.exists(effect.filePath)) {
            val filePath = effect.filePath
            // The algorithm library is loaded before the native check. If the file exists but
            // fails the check, control falls through to a fresh download.
            AlgorithmLibraryLoader.loadLibrary()
            if (nativeCheckEffectChildrenFile(filePath)) {
                Logger.d(
                    "dag/DownloadEffectTask",
                    "fetchEffect: ${effect.id} name: ${effect.name} already exists!"
                )
                notifySuccess()
                runOnMainThread {
                    listener?.onSuccess()
                }
                return
            }
        }
        // Model downloads take their algorithm key, root directory and origin type from the global
        // platform config, not from this task's config.
        val modelSource = EffectPlatformHolder.instance.effectConfig
        val networkClient = config.networkClientRef.value
        // The later url_list!! reads rely on this check.
        if (networkClient == null || effect.url_list == null) {
            val e = IllegalArgumentException("missing necessary parameters")
            onError(e)
            runOnMainThread {
                listener?.onFail(e)
            }
            return
        } else {
            // config.networkClient is checked on its own because the task chain below is built
            // from it, while the downloads use networkClientRef's value.
            if (config.networkClient == null) {
                val e = IllegalArgumentException("missing necessary parameters")
                onError(e)
                runOnMainThread {
                    listener?.onFail(e)
                }
                return
            }
            val modelNames = AlgorithmUtils.getModelNames(effect, config.jsonConverter);
            // With no model names, the effect is downloaded on this thread by calling run
            // directly; this task reports the result and the listener gets it on the main thread.
            if (modelNames == null || modelNames.isEmpty()){
                // 没有模型相关信息，直接走下载
                MultiUrlDownloadTask(
                    network = networkClient,
                    urls = effect.url_list!!,
                    cacheDir = config.locale,
                    filePath = effect.filePath,
                    needUnzip = effect.need_unzip ?: true,
                    cache = config.interceptorRef.value as? DiskCache,
                    flag = effect.uri,
                    onSuccess = {
                        notifySuccess()
                        runOnMainThread {
                            listener?.onSuccess()
                        }
                    },
                    onProgress = listener?.let { it::onProgress },
                    onFailure = { e ->
                        onError(e)
                        runOnMainThread {
                            listener?.onFail(e)
                        }
                    }
                ).run()
                return
            }else{
                // 走循环拼模型task

                val viewTask = MultiUrlDownloadTask(
                    network = networkClient,
                    urls = effect.url_list!!,
                    cacheDir = config.locale,
                    filePath = effect.filePath,
                    needUnzip = effect.need_unzip ?: true,
                    cache = config.interceptorRef.value as? DiskCache,
                    flag = effect.uri,
                    onProgress = listener?.let { it::onProgress })

                val addModelInfo2ResourceFinderTask = object : Task2() { // 模型信息update到resourcefinder
                    override fun run() {
                        ModelResourceManager.getInstance(config)
                            .updateModelInfo(position, true)
                        this.notifySuccess()
                    }

                    override fun getFlag(): String {
                        return ""
                    }
                }

                // The package download task has no success or failure handlers of its own. The
                // listener hears the outcome only through the callback task handlers set below.
                val chain = Task2.TaskChain(config.networkClient).then(viewTask).then(addModelInfo2ResourceFinderTask)
                // Each model name is used directly as the download URL. A model is unzipped only
                // when the platform origin type is ZIP.
                for (modelName in modelNames) {
                    // 单个模型下载
                    val singleModelTasks =
                        chain.then(SingleUrlTask(
                            downloader = networkClient,
                            assetsManager = BuildInAssetsManager(
                                modelSource.extraConfig,
                                modelSource.rootDir
                            ),
                            cache = ModelCacheRegistry.getCache(modelSource.algorithmKey) as AlgorithmModelCache,
                            url = modelName,
                            algorithmName = modelSource.algorithmKey,
                            unzip = modelSource.originType == OriginType.ZIP,
                            position = position
                        ))

                    // The new model task is made to depend on the model-info update and no longer
                    // on the chain's first task. The callback task drops its dependency on the
                    // model-info update.
                    singleModelTasks.lastTask.dependOn(addModelInfo2ResourceFinderTask)
                    singleModelTasks.callbackTask.removeDependency(addModelInfo2ResourceFinderTask)
                    singleModelTasks.lastTask.removeDependency(singleModelTasks.firstTask)
                }
                // Both handlers are set before the chain is started at the end of the method.
                chain.callbackTask.onSuccess = {
                    notifySuccess()
                    runOnMainThread {
                        listener?.onSuccess();
                    }
                }
                chain.callbackTask.onFailure = { e ->
                    onError(e)
                    runOnMainThread {
                        listener?.onFail(e)
                    }
                }
                // Starts the chain by marking its first task successful.
                chain.firstTask.notifySuccess()
            }
        }

    }
}
