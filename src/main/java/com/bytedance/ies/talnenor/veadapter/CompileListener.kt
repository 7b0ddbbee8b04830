package com.bytedance.ies.talnenor.veadapter

/** Export progress and result, as the compile of a template or edit reports them. */
interface CompileListener {
    fun onCompileDone()
    fun onCompileError(code: Int, subCode: Int, value: Float, msg: String?)
    fun onCompileProgress(progress: Float)
}
