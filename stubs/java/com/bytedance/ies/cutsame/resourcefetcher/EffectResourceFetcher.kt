// Stand-in for the cutsame SDK's effect resource fetcher base (com.bytedance.ies.cutsame.resourcefetcher), not served by
// any registry: the members the project's effect fetchers extend and call.
package com.bytedance.ies.cutsame.resourcefetcher

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * An effect request's path is the JSON list of the effects the template needs; a subclass resolves them (onFetch)
 * and answers through the callback with the same list, each item's path set to its local files.
 */
abstract class EffectResourceFetcher : ResourceFetcher {

    /** One effect of a template: its resource id, its panel type and, once fetched, where its files are. */
    class EffectItem(
        var id: String = "",
        var type: String = "",
        var path: String = "",
    ) {
        override fun toString(): String = "EffectItem(id=$id, type=$type, path=$path)"
    }

    interface FetchCallback

    /** The callback onFetch gets: answers go to the template source's callback (delegate). */
    class FetchCallbackImpl(val delegate: ResourceFetcherCallBack) : FetchCallback

    abstract fun onFetch(effectItemList: List<EffectItem>, callback: FetchCallback)

    override fun fetch(url: String, back: ResourceFetcherCallBack) {
        val items: List<EffectItem>? = try {
            Gson().fromJson(url, object : TypeToken<List<EffectItem>>() {}.type)
        } catch (e: RuntimeException) {
            null
        }
        if (items == null) {
            back.notifyError(-1, "invalid effect list: $url")
            return
        }
        onFetch(items, FetchCallbackImpl(back))
    }
}
