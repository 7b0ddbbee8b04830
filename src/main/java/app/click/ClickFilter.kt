package app.click

import app.card.CardClickData

interface ClickFilter {
    fun accept(clickData: CardClickData): Boolean
}
