package com.ixdenex.android.editor.ve.extension

/**
 * Wrapper compile exception
 */

data class VEVideoCompiileException (val errorCode: Int, val sdkMessage: String?) :
    Throwable("Error Code : $errorCode, SDK Message : $sdkMessage")
