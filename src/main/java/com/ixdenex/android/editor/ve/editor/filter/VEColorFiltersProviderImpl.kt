package com.ixdenex.android.editor.ve.editor.filter

import androidx.annotation.Keep
import app.storage.DefaultFileManager
import com.ixdenex.android.domain.entity.editor.Filter
import com.ixdenex.android.editor.api.file.assets.AssetsFolder.AssetType
import com.ixdenex.android.editor.api.file.assets.createAssetsFolder
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import editor.filters.FilterProvider
import java.io.File
import java.io.FileReader
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import javax.inject.Inject

class VEColorFiltersProviderImpl @Inject constructor(fileManager: DefaultFileManager) : FilterProvider {

    private val moshi by lazy {
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    private val filterRoot by lazy {
        fileManager.createAssetsFolder().createTypeFolder(AssetType.ColorFilters).absolutePath
    }

    /**
     * Read once on first access. A missing JSON file gives an empty list with no "none" entry. A
     * present file whose JSON parses to null still gives a list holding only Filter.None.
     */
    private val filterList: List<Filter> by lazy {
        val filterFile = File("$filterRoot/ve_filter.json")
        if (filterFile.exists()) {
            val filterString = FileReader(filterFile).use { it.readText() }
            val filterModel = moshi.adapter(FilterModel::class.java).fromJson(filterString)
            val list: List<Filter> = filterModel?.resource?.filters(filterRoot)
                ?: emptyList()
            // Filter.None always comes first, so index 0 means "no filter".
            listOf(Filter.None) + list
        } else {
            emptyList()
        }
    }

    override fun getFilters(): List<Filter> = filterList

    @Keep
    data class FilterModel(
        @field:Json(name = "resource")
        val resource: Resource
    ) {
        @Keep
        data class Resource(
            @field:Json(name = "list")
            private val list: List<Filter>
        ) {

            /**
             * The JSON holds paths relative to the filter folder. For example, prefix "/root" and
             * path "warm/a" give "/root/warm/a".
             */
            fun filters(prefix: String): List<Filter> {
                return list.map { filter ->
                    filter.copy(_path = "$prefix/${filter.path}")
                }
            }
        }
    }
}
