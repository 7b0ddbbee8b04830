/*
 * Bundles a card and its navigation action with account metadata passed up to BaseData, and
 * toString prints all three, including the private action.
 */
package app.card

import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.action.NavigationAction
import com.moengage.core.model.AccountMeta
import com.moengage.core.model.BaseData

class ClickData(
    accountMeta: AccountMeta,
    val card: Card,
    private val navigationAction: NavigationAction
) : BaseData(accountMeta) {
    override fun toString(): String {
        return "ClickData(accountMeta=$accountMeta, card=$card, navigationAction=$navigationAction)"
    }
}
