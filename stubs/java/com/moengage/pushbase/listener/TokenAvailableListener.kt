// Stand-in for MoEngage's push TokenAvailableListener (moe-android-sdk pushbase is not served).
package com.moengage.pushbase.listener

import com.moengage.pushbase.model.Token

fun interface TokenAvailableListener {
    fun onTokenAvailable(token: Token)
}
