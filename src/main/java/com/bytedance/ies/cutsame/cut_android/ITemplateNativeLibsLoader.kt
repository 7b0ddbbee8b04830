package com.bytedance.ies.cutsame.cut_android

//用于定制TemplateSDK的so加载器
interface ITemplateNativeLibsLoader {
    /**
     * Receives only the library name, such as "TalneNorJni"; how it is loaded is up to the
     * implementation.
     */
    fun loadLib(libName: String)
}
