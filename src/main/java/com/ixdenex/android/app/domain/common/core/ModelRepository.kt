package com.ixdenex.android.app.domain.common.core

/** Models an older screen has loaded, kept by key while the screen lives. */
interface ModelRepository {
    fun put(key: String, model: Any)

    fun <T> get(key: String): T?
}
