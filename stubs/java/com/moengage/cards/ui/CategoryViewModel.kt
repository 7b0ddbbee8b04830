// Stand-in for the MoEngage cards UI's category view model (moe-android-sdk cards-ui is not served): the cards of
// one category and the result of a pull-to-refresh sync, loaded off the main thread.
package com.moengage.cards.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.moengage.cards.core.model.CardData
import com.moengage.cards.ui.internal.CardsUiRepository
import com.moengage.core.internal.global.GlobalResources

class CategoryViewModel(private val repository: CardsUiRepository) : ViewModel() {

    private val mutableCards = MutableLiveData<CardData>()

    /** The last loaded cards of the category. */
    val cards: LiveData<CardData>
        get() = mutableCards

    /** Each read starts a sync; the LiveData gets whether the server had new cards (false when unknown). */
    val hasUpdates: LiveData<Boolean>
        get() {
            val result = MutableLiveData<Boolean>()
            repository.refreshCards { syncResult -> result.postValue(syncResult?.hasUpdates ?: false) }
            return result
        }

    /** Loads the category's cards in the background; an unknown instance leaves the cards as they are. */
    fun loadCards(category: String) {
        GlobalResources.backgroundExecutor.execute {
            repository.getCards(category)?.let { mutableCards.postValue(it) }
        }
    }
}

class ViewModelFactory(private val repository: CardsUiRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CategoryViewModel::class.java)) {
            return CategoryViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown view model: ${modelClass.name}")
    }
}
