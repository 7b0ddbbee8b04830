package app.talnenor.cache

import android.content.Context
import java.io.File

object CacheDirs {

    enum class CacheDirectory(val folderName: String) {
        VESDK("vesdk"),
        VEEDITOR("veeditor"),
        EFFECT_MANAGER("effectmanager"),
        EFFECT_MANAGER_MODEL("effectmodel"),
        MEDIA_CACHE("media_cache"),
        TEMPLATE_CACHE("template_cache"),
        TEMPLATE_WORKSPACE("workspace"),
        OUTPUT("output")
    }

    fun getRootDir(context: Context): String {
        return context.filesDir.absolutePath + "/talnenor"
    }

    fun getDirectory(context: Context, directory: CacheDirectory): String {
        val root = getRootDir(context)
        // For example, OUTPUT resolves to <filesDir>/talnenor/output, and mkdirs runs on every
        // call, leaving an existing folder untouched.
        val dir = root.plus("/" + directory.folderName)
        File(dir).mkdirs()
        return dir
    }
}
