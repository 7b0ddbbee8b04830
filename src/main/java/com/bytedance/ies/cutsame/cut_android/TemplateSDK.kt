/*
 * Loads the template native library through a replaceable loader and keeps the application
 * context; init and initApplicationContext are independent calls.
 */
package com.bytedance.ies.cutsame.cut_android

import android.content.Context

/**
 * 模板剪同款sdk初始化
 */
object TemplateSDK {
    const val CUT_LIB_NAME: String = "TalneNorJni"
    const val TAG = "cut.TemplateSDK"

    var applicationContext : Context? = null
    var libsLoader: ITemplateNativeLibsLoader? = null //用于定制so加载器


    private fun loadSo() {
        // A loader assigned before init is used; otherwise DefaultLibsLoader is installed and
        // kept.
        if (libsLoader == null) {
            libsLoader = DefaultLibsLoader()
        }
        libsLoader?.loadLib(CUT_LIB_NAME)
    }

    fun init() {
        loadSo()
    }

    fun initApplicationContext(context: Context) {
        applicationContext = context.applicationContext
    }
}
