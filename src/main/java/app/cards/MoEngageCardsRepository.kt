/*
 * Implements the cards contract on top of the MoEngage cards helper for one SDK instance, keyed by
 * its instance id. Observing registers a section-loaded callback and returns a Boolean live value
 * that the callback fills. Category lookups go straight to the helper.
 */
package app.cards

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.moengage.cards.core.model.CardData
import com.moengage.cards.core.model.CardSyncResult
import com.moengage.cards.core.MoECardHelper
import com.moengage.core.internal.model.SdkInstance

class MoEngageCardsRepository(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : CardsRepository {

    private val cardsLiveData = MutableLiveData<Boolean>()

    override fun observeCardsUpdate(): LiveData<Boolean> {
        MoECardHelper.onCardSectionLoaded(context, sdkInstance.instanceMeta.instanceId) {
            this.onCardsResult(it)
        }
        return cardsLiveData
    }

    override fun getCardCategory(category: String): CardData? {
        return MoECardHelper.getCardForCategory(context, category, sdkInstance.instanceMeta.instanceId)
    }

    /**
     * A null result is posted as false, so observers see it the same as a sync with no updates.
     * postValue may be called from any thread.
     */
    private fun onCardsResult(result: CardSyncResult?) {
        if (result == null) {
            cardsLiveData.postValue(false)
            return
        }
        cardsLiveData.postValue(result.hasUpdates)
    }

}
