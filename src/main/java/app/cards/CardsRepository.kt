package app.cards

import androidx.lifecycle.LiveData
import cardmodel.CategoryCards

interface CardsRepository {

    /**
     * The observable Boolean reports whether a card sync brought updates.
     */
    fun observeCardsUpdate(): LiveData<Boolean>

    fun getCardCategory(category: String): CategoryCards

}
