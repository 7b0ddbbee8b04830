/*
 * Creates a random UUID string and logs each value at error level.
 */
package com.ixdenex.android.domain.entity.editor

import logging.Logger
import java.util.UUID

fun generateUUID(): String {
    return UUID.randomUUID().toString().also {
        Logger.e("UUID generated: $it")
    }
}
