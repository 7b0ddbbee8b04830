// Stand-in for the MoEngage cards SDK's ClickData (moe-android-sdk cards-core is not served): what a card click
// hands to the app's click listener.
package com.moengage.cards.core.model

import com.moengage.cards.core.model.action.NavigationAction
import com.moengage.core.model.AccountMeta
import com.moengage.core.model.BaseData

class ClickData(
    accountMeta: AccountMeta,
    val card: Card,
    val navigationAction: NavigationAction
) : BaseData(accountMeta) {
    override fun toString(): String = "ClickData(accountMeta=$accountMeta, card=$card, navigationAction=$navigationAction)"
}
