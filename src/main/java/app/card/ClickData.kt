package app.card

import account.AccountEvent
import account.AccountMeta
import cards.Card
import cards.action.CardNavigationAction

class ClickData(
    accountMeta: AccountMeta,
    val card: Card,
    private val navigationAction: CardNavigationAction
) : AccountEvent(accountMeta) {
    /**
     * Written out by hand because a plain class gets no generated toString.
     */
    override fun toString(): String {
        return "ClickData(accountMeta=$accountMeta, card=$card, navigationAction=$navigationAction)"
    }
}
