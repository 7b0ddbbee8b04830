// Stand-in for the template engine's default native-library loader (the cutsame engine and its .so are not served): the engine itself is a stand-in, so no native library is loaded; the names asked for are recorded.
package com.bytedance.ies.cutsame.cut_android

class DefaultLibsLoader : ITemplateNativeLibsLoader {
    override fun loadLib(libName: String) {
        synchronized(loaded) { loaded.add(libName) }
    }

    companion object {
        /** Library names the engine asked for, in order. */
        val loaded: MutableList<String> = ArrayList()
    }
}
