/*
 * Predicate on a ClickData event; returning true means the click is accepted.
 */
package app.click

import app.card.ClickData

interface ClickFilter {
    fun accept(clickData: ClickData): Boolean
}
