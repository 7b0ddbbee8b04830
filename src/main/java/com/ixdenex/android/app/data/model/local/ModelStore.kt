/*
 * Keeps models in a HashMap, where a repeated key replaces the old model.
 */
package com.ixdenex.android.app.data.model.local

import com.ixdenex.android.app.domain.common.core.ModelRepository

/** An in-memory [ModelRepository]. */
class ModelStore : ModelRepository {
    private val models = HashMap<String, Any>()

    override fun put(key: String, model: Any) {
        models[key] = model
    }

    /**
     * The cast is unchecked, so a wrong T fails later, where the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String): T? = models[key] as T?
}
