/*
 * Resolves requested effect items to local file paths through the effect platform and reports the
 * updated list as JSON. onFetch groups items by type and calls fetchPanel once per group.
 * fetchPanel requests that panel's effect list, then for each returned effect either uses the
 * ready resource or downloads it via fetchEffect and SingleEffectCallback. Paths are written into
 * the caller's EffectItem objects in place. Two sets of pending work, panels in onFetch and
 * resource ids in fetchPanel, decide when a panel and then the whole fetch are finished.
 */
package com.talnenor.solution.source.effect

import com.bytedance.ies.cutsame.resourcefetcher.EffectResourceFetcher
import com.google.gson.Gson
import com.ss.android.ugc.cut_log.LogUtil
import com.ss.ugc.effectplatform.model.protocol.StdEffect
import download.DownloadListener
import effect.config.EffectPlatform
import errors.ApiError
import templateengine.EffectFetcherConfig
import request.ResponseCallback

class EffectFetcher(
    private val effectPlatform: EffectPlatform,
    private val effectFetcherConfig: EffectFetcherConfig
): EffectResourceFetcher() {
    override fun onFetch(
        effectItemList: List<EffectItem>,
        callback: EffectResourceFetcher.FetchCallback
    ) {
        val beginTime = System.currentTimeMillis()
        LogUtil.d(TAG, "EffectFetcher : begin $effectItemList")
        val current = effectItemList
        // Group the requested items by their panel type
        val pendingPanelMap = mutableMapOf<String, MutableList<EffectItem>>()
        for (effect in current) {
            val list = pendingPanelMap.getOrPut(effect.type) {
                mutableListOf()
            }
            list.add(effect)
        }
        // Panels still waiting; when the last one is removed, the full list, with the paths filled
        // in so far, is serialized and passed to the callback's delegate.
        val restPendingPanelSet = pendingPanelMap.keys.toMutableSet()
        // Reports the whole item list once every panel has finished
        val onPanelDone: (String) -> Unit = { panel ->
            restPendingPanelSet.remove(panel)
            if (restPendingPanelSet.isEmpty()) {
                LogUtil.d(TAG, "fetchEffect: end cost ${System.currentTimeMillis() - beginTime} $current")
                (callback as EffectResourceFetcher.FetchCallbackImpl).delegate
                    .notifySuccess(Gson().toJson(effectItemList))
            }
        }
        // With no items there are no panels, so this call with an empty name finds the set already
        // empty and reports success at once, the JSON being an empty array.
        if (restPendingPanelSet.isEmpty()) {
            onPanelDone("")
        }
        for ((panel, cur) in pendingPanelMap) {
            fetchPanel(panel, cur, effectItemList) {
                onPanelDone(panel)
            }
        }
    }

    private fun fetchPanel(
        panel: String,
        cur: List<EffectItem>,
        effectItemList: List<EffectItem>,
        onPanelDone: (String) -> Unit
    ) {
        val builder = StringBuilder()
        for (effect in cur) {
            // Ids are joined with a trailing comma, so items 12 and 34 give "12,34,".
            builder.append(effect.id.toLong()).append(",")
        }
        LogUtil.d(TAG, "fetchPanel: panel is $panel, resource_ids is $builder")
        val extraParams = HashMap<String, String>()
        extraParams["panel"] = panel
        extraParams["resource_ids"] = builder.toString()
        val configExtraParams = effectFetcherConfig.extraParams()
        if (configExtraParams != null && configExtraParams.isNotEmpty()) {
            // Config entries are added after panel and resource_ids, so a config key with either
            // name replaces the value set above.
            extraParams.putAll(effectFetcherConfig.extraParams())
        }
        LogUtil.d(TAG, "extraRequestParams=$extraParams")
        effectPlatform.fetchEffectList(
            url = effectFetcherConfig.url(),
            extraParams = extraParams,
            response = EffectsResponse::class,
            callback = object : ResponseCallback<EffectsResponse> {
                override fun onFail(response: EffectsResponse?, exception: ApiError) {
                    LogUtil.e(
                        TAG,
                        "fetchPanel, onFail $panel, $cur exception $exception"
                    )
                    // A failed list request still marks the panel done, leaving its items without
                    // new paths.
                    onPanelDone(panel)
                }

                override fun onSuccess(response: EffectsResponse) {
                    LogUtil.d(
                        TAG,
                        "fetchPanel onSuccess response=$response, panel=$panel"
                    )
                    // A missing data field is handled like an empty effect list.
                    val resData = response.data?.effect_list
                    if (resData.isNullOrEmpty()) {
                        LogUtil.e(
                            TAG,
                            "fetchPanel, onSuccess resData null"
                        )
                        onPanelDone(panel)
                        return
                    }
                    // A size mismatch is only logged; the pending ids below come from the
                    // response, not from the request.
                    if (cur.size != resData.size) {
                        LogUtil.e(
                            TAG,
                            "fetchPanel, onSuccess size !="
                        )
                    }
                    LogUtil.i(
                        TAG,
                        "fetchPanel, onSuccess panel=$panel, size=${resData.size}"
                    )
                    // Resource ids of this panel that are not ready yet
                    val watingIdList = resData.map { it.resourceId }.toMutableList()
                    // Writes the downloaded file path into the first item in the whole request
                    // list whose id matches the resource id, then drops that id; the panel is done
                    // once no ids remain. A null effect removes nothing and only checks for
                    // emptiness.
                    val onDone: (StdEffect?) -> Unit = { stdEffect ->
                        if (stdEffect != null) {
                            effectItemList.find {
                                it.id == stdEffect.resource_id
                            }?.apply {
                                path = stdEffect.filePath
                            }
                            watingIdList.remove(stdEffect.resource_id)
                        }
                        if (watingIdList.isEmpty()) {
                            onPanelDone(panel)
                        }
                    }
                    for (effect in resData) {
                        val stdEffect = StdEffect(
                            effect.id,
                            effect.resourceId,
                            effect.md5,
                            effect.uri,
                            effect.size,
                            true,
                            effect.unzipSize,
                            effect.unzipMd5,
                            null,
                            effect.displayName,
                        )
                        LogUtil.d(
                            TAG, "isEffectReady() ${isEffectReady(stdEffect)} " +
                                    "id ${stdEffect.id} uri${effect.uri}"
                        )
                        // Ready resources complete synchronously, so a panel whose resources are
                        // all ready finishes inside this loop.
                        if (isEffectReady(stdEffect)) {
                            onDone(stdEffect)
                        } else {
                            fetchEffect(stdEffect) {
                                // On a failed download the id is removed here, since onDone(null)
                                // cannot tell which id failed; e.g. pending [1, 2] with 2 failing
                                // leaves [1], and the panel waits only for 1.
                                if (it == null) watingIdList.remove(stdEffect.resource_id)
                                onDone(it)
                            }
                        }
                    }
                }
            }
        )
    }

    private fun fetchEffect(effect: StdEffect, onDone: (StdEffect?) -> Unit) {
        LogUtil.i(TAG, "fetchEffect, single ${effect.resource_id}")
        effectPlatform.fetchEffectResource(
            effect,
            SingleEffectCallback(onDone, effect)
        )
    }

    /**
     * A null effect is treated as not ready.
     */
    private fun isEffectReady(stdEffect: StdEffect?): Boolean {
        return if (stdEffect != null) {
            effectPlatform.isResourceReady(stdEffect)
        } else {
            false
        }
    }

    private class SingleEffectCallback(
        private val onDone: (StdEffect?) -> Unit,
        private val effect: StdEffect
    ): DownloadListener {
        /**
         * Download progress is ignored.
         */
        override fun onProgress(progress: Int, downloadedSize: Long) {

        }

        override fun onSuccess() {
            LogUtil.e(
                TAG,
                "fetchEffect, single onSuccess. ${effect.resource_id}"
            )
            // Passes back the effect this callback was built with, so onDone can match it by
            // resource id.
            onDone(effect)
        }

        override fun onFail(exception: Exception) {
            LogUtil.e(
                TAG,
                "fetchEffect, single onFail. $exception"
            )
            // A failed download also counts as done, so the panel can finish; the item keeps its
            // path.
            onDone(null)
        }
    }

    private companion object {
        const val TAG = "EffectFetcher"
    }
}
