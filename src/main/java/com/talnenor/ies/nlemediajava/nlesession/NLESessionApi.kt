/*
 * Provides shortcut extensions that fetch one fixed runtime interface from any NLEApiProvider and
 * cast it to a non-null type.
 */
package com.talnenor.ies.nlemediajava.nlesession

import api.NLEApiProvider
import com.bytedance.ies.nle.editor_jni.INLEExporter
import com.bytedance.ies.nle.editor_jni.INLEMediaRuntime
import com.bytedance.ies.nle.editor_jni.INLEMediaSettings
import com.bytedance.ies.nle.editor_jni.INLEPlayer
import com.bytedance.ies.nle.editor_jni.INLEStickerRuntime

// 配合API接口映射使用，重用代码块

/**
 * 抛出INLEExporter接口的实现
 */
inline fun NLEApiProvider.requireNLEExporter(): INLEExporter {
    // The as cast throws when api returns null, such as when the provider has no mapping for
    // INLEExporter. These helpers therefore suit providers where the interface is registered.
    return api(INLEExporter::class.java) as INLEExporter
}

/**
 * 抛出INLEMediaRuntime接口的实现
 */
inline fun NLEApiProvider.requireNLEMediaRuntime(): INLEMediaRuntime {
    return api(INLEMediaRuntime::class.java) as INLEMediaRuntime
}

/**
 * 抛出INLEMediaSettings接口的实现
 */
inline fun NLEApiProvider.requireNLEMediaSettings(): INLEMediaSettings {
    return api(INLEMediaSettings::class.java) as INLEMediaSettings
}


/**
 * 抛出INLEPlayer接口的实现
 */
inline fun NLEApiProvider.requireNLEPlayer(): INLEPlayer {
    return api(INLEPlayer::class.java) as INLEPlayer
}


/**
 * 抛出INLEStickerRuntime接口的实现
 */
inline fun NLEApiProvider.requireNLEStickerRuntime(): INLEStickerRuntime {
    // On an NLESession, the first call builds the sticker runtime and later calls return the
    // cached instance.
    return api(INLEStickerRuntime::class.java) as INLEStickerRuntime
}
