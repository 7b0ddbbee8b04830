/*
 * Contract for observing card sync updates and looking up a card by category.
 */
package app.cards

import androidx.lifecycle.LiveData
import com.moengage.cards.core.model.CardData

interface CardsRepository {

    fun observeCardsUpdate(): LiveData<Boolean>

    fun getCardCategory(category: String): CardData?

}
