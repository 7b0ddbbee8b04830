package app.talnenor.fetch

import com.bytedance.ies.cutsame.resourcefetcher.EffectResourceFetcher
import com.google.gson.Gson
import com.ss.android.ugc.cut_log.LogUtil
import com.ss.ugc.effectplatform.model.net.EffectListResponse
import com.ss.ugc.effectplatform.model.protocol.StdEffect
import download.DownloadListener
import effect.config.EffectPlatform
import effect.manager.GsonJsonParser
import errors.ApiError
import request.ResponseCallback

open class EffectFetcher2(val effectManager: EffectPlatform) : EffectResourceFetcher(){

    private val TAG = "cut.EffectFetcher"

    override fun onFetch(effectItemList: List<EffectResourceFetcher.EffectItem>, callback: EffectResourceFetcher.FetchCallback) {
        val st = System.currentTimeMillis()
        LogUtil.d(TAG, "fetchEffect : begin $effectItemList")

        // group the requested items by their panel type
        val panelEffectMap = mutableMapOf<String, MutableList<EffectResourceFetcher.EffectItem>>()
        for (item in effectItemList) {
            var list = panelEffectMap[item.type]
            if (list == null) {
                list = mutableListOf()
                panelEffectMap[item.type] = list
            }
            list.add(item)
        }

        // A panel key is removed once its fetch reports back, whether it succeeded or not, and the
        // result is sent only when the set is empty. An empty item list leaves the set empty from
        // the start, so the result is sent at once.
        val panelRemains = panelEffectMap.keys.toMutableSet()

        // once every panel has reported back, hand the updated items to the caller
        val onFinish: (String) -> Unit = remove@ {
            panelRemains.remove(it)
            // fetchPanel writes paths into the effectItemList items in place, so serializing them
            // here carries the downloaded paths. The callback must be a FetchCallbackImpl for the cast to
            // succeed.
            if (panelRemains.isEmpty()) {
                LogUtil.d(TAG, "fetchEffect: end cost ${System.currentTimeMillis() - st} ${effectItemList}")
                (callback as EffectResourceFetcher.FetchCallbackImpl).delegate.notifySuccess(Gson().toJson(effectItemList))
            }
        }

        if (panelRemains.isEmpty()) {
            onFinish("")
        }

        for (entry in panelEffectMap.entries) {
            fetchPanel(entry.value, entry.key, effectItemList) {
                onFinish(entry.key)
            }
        }
    }

    fun fetchSingle(item: StdEffect, callback: (StdEffect?) -> Unit) {
        LogUtil.i(TAG, "fetchEffect, single ${item.resource_id}")
        effectManager.fetchEffectResource(item, object : DownloadListener {
            override fun onProgress(current: Int, total: Long) {
            }

            override fun onSuccess() {
                callback(item)
            }

            // A failed download still calls back so the panel can finish, with null so that no
            // item takes the path of a file that was never downloaded.
            override fun onFail(e: Exception) {
                LogUtil.e(TAG, "fetchEffect, single onFail. $e")
                callback(null)
            }
        })
    }

    fun fetchPanel(
        list: List<EffectResourceFetcher.EffectItem>,
        panel: String,
        fullList: List<EffectResourceFetcher.EffectItem>,
        callback: (String) -> Unit
    ) {
        val ids = list.map { it.id }

        effectManager.fetchEffectList(
            "/effect/api/v3/effect/listByResourceId",
            mapOf("panel" to panel, "resource_ids" to (GsonJsonParser.toJson(ids) ?: "")),
            EffectListResponse::class,
            object : ResponseCallback<EffectListResponse> {
                override fun onSuccess(resData: EffectListResponse) {
                    // An empty result still reports the panel as done, and those items' paths stay
                    // unchanged.
                    if (resData.effect_list.isEmpty()) {
                        LogUtil.e(TAG, "fetchPanel, onSuccess resData null")
                        callback(panel)
                    } else {
                        // A size mismatch is only logged, and requested ids missing from the
                        // response never get a path.
                        if (list.size != resData.effect_list.size) {
                            LogUtil.e(TAG, "fetchPanel, onSuccess size !=")
                        }
                        LogUtil.i(TAG, "fetchPanel, onSuccess panel $panel size ${resData.effect_list.size}")
                        val remains = resData.effect_list.map{ it.resource_id }.toMutableList()

                        val onFinish: (StdEffect?) ->Unit = onFinish@{
                            if (it != null) {
                                // This searches fullList, not only this panel's list, and only the
                                // first item with a matching id gets the path.
                                val t = fullList.find { l ->
                                    l.id == it.resource_id
                                }
                                t?.path = it.filePath
                                remains.remove(it.resource_id)
                            }

                            if (remains.isEmpty()) {
                                callback(panel)
                            }
                        }

                        for (i in resData.effect_list) {
                            val item = StdEffect(
                                i.effect_id,
                                i.resource_id,
                                i.name,
                                i.file_url.uri,
                                i.file_url.url_list,
                                true,
                                i.model_names,
                                i.requirements,
                                null,
                                i.unzipPath
                            )

                            // An effect that is already downloaded finishes at once, without a
                            // download.
                            if (isDownloaded(item)) {
                                onFinish(item)
                            } else {
                                fetchSingle(item) {
                                    if (it == null) remains.remove(item.resource_id)
                                    onFinish(it)
                                }
                            }
                        }
                    }
                }

                override fun onFail(data: EffectListResponse?, ex: ApiError) {
                    LogUtil.e(TAG, "fetchPanel, onFail $list exception $ex")
                    // Reporting the panel on failure stops the overall completion from waiting on
                    // it.
                    callback(panel)
                }
            })
    }


    fun isDownloaded(effect: StdEffect?): Boolean {
        // A null effect counts as not downloaded.
        return effect?.let { effectManager.isResourceReady(effect) } ?: false
    }
}
