/*
 * Receives notice that a transfer has started, or that it failed, with an optional message.
 */
package com.ixdenex.android.domain.usecase.util

interface TransferListener {

    fun onStart()

    fun onFailure(message: String?)
}
