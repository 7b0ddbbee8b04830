// Stand-in for Huawei AppGallery Connect's options (agconnect-core is not served): the app ships no agconnect-services.json, so every key is unset.
package com.huawei.agconnect

import android.content.Context

class AGConnectOptionsBuilder {
    fun build(context: Context): AGConnectOptions = AGConnectOptions(emptyMap())
}

class AGConnectOptions(private val values: Map<String, String>) {
    fun getString(path: String): String? = values[path]
}
