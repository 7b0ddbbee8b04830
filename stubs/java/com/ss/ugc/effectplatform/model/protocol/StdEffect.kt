// Stand-in for the template engine's effect downloader (effect platform SDK: StdEffect), not served by any registry: one effect
// to download, built either from the platform's list model or from the template engine's effect list entry;
// filePath is where its unzipped resource lives.
package com.ss.ugc.effectplatform.model.protocol

class StdEffect(
    val id: String,
    val resource_id: String,
    val name: String,
    val uri: String,
    val url_list: List<String>,
    val isDownloadable: Boolean,
    val model_names: List<String>,
    val requirements: List<String>,
    val extra: String?,
    unzipPath: String
) {
    var md5: String = ""
    var size: Long = 0
    var unzipSize: Long = 0
    var unzipMd5: String = ""

    /** Where the unzipped resource lives; empty until the platform has a place for it. */
    var filePath: String = unzipPath

    /** An entry of the template engine's effect list: archive checks instead of URL and model lists. */
    constructor(
        id: String, resourceId: String, md5: String, uri: String, size: Long, isDownloadable: Boolean,
        unzipSize: Long, unzipMd5: String, extra: String?, displayName: String
    ) : this(id, resourceId, displayName, uri, emptyList(), isDownloadable, emptyList(), emptyList(), extra, "") {
        this.md5 = md5
        this.size = size
        this.unzipSize = unzipSize
        this.unzipMd5 = unzipMd5
    }

    override fun toString(): String = "StdEffect(id=$id, resource_id=$resource_id, name=$name, filePath=$filePath)"
}
