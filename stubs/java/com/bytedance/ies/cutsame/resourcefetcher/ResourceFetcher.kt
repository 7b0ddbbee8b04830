// Stand-in for the cutsame SDK's resource fetching API (com.bytedance.ies.cutsame.resourcefetcher), not served by any
// registry: the members the project's template source and fetchers call.
package com.bytedance.ies.cutsame.resourcefetcher

/** Told once how a fetch ended: the result (a local path, or the fetched items as JSON) or an error. */
interface ResourceFetcherCallBack {
    fun notifySuccess(result: String)

    fun notifyError(code: Int, message: String)
}

/** Fetches what a template needs, named "<schema>://<path>"; the template source routes each request by its schema. */
interface ResourceFetcher {
    fun fetch(url: String, back: ResourceFetcherCallBack)

    /** Plain files (NORMAL, fetched from their URL) and effect resources (EFFECT). */
    enum class Schema { NORMAL, EFFECT }

    class Request(val schema: Schema, val path: String) {
        override fun toString(): String = "Request(schema=$schema, path=$path)"
    }
}
