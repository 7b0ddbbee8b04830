/*
 * Lets any object log through Logger at info or error level.
 */
package com.ixdenex.android.app.data.util

import logging.Logger

fun Any.logInfo(message: String) = Logger.info(message)

fun Any.logError(message: String) = Logger.error(message)
