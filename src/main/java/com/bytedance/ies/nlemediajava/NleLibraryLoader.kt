/*
 * Loads the NLEEditorJni native library once per process.
 */
package com.bytedance.ies.nlemediajava

/**
 * NLE 库加载器
 */
object NleLibraryLoader {
    
    /**
     * Volatile and synchronized together make concurrent calls load the library once; the version
     * is logged on every call.
     */
    @Volatile
    private var isLibraryLoaded = false
    
    /**
     * 加载 NLEEditorJni 库
     */
    @Synchronized
    fun loadLibrary() {
        Logger.instance.debug("NLE Version ", "28e6083377168ba359af352b615adcd7227fd3f6")
        if (isLibraryLoaded) {
            return
        }

        System.loadLibrary("NLEEditorJni")
        isLibraryLoaded = true
    }
}
