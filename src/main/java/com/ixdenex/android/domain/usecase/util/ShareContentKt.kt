/*
 * Runs ShareContentUseCase on the IO dispatcher and suspends until its listener reports a URL,
 * which is returned, or an error, which is thrown.
 */
@file:JvmName("ShareContentKt")

package com.ixdenex.android.domain.usecase.util

import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShareContentUseCase.executeCoroutine(
    shareInfo: ShareContentUseCase.ShareInfo
): String = withContext(Dispatchers.IO) {
    suspendCoroutine { continuation ->
        execute(shareInfo, ShareCallback(continuation))
    }
}
