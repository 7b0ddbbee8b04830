// Stand-in for the MoEngage cards SDK's sync listener (moe-android-sdk cards-core is not served): told the result of a cards sync (null when no instance).
package com.moengage.cards.core.listener

import com.moengage.cards.core.model.CardSyncResult

fun interface CardSyncListener {
    fun onResult(result: CardSyncResult?)
}
