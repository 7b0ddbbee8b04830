package app.cards

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cardmodel.CardsSyncResult
import cardmodel.CategoryCards
import com.moengage.cards.core.MoECardHelper
import sdk.SdkInstance

class MoEngageCardsRepository(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : CardsRepository {

    private val cardsLiveData = MutableLiveData<Boolean>()

    override fun observeCardsUpdate(): LiveData<Boolean> {
        // Each call registers a new sync callback for this SDK instance id but always returns the
        // same LiveData.
        MoECardHelper.l(context, sdkInstance.instanceMeta.instanceId) {
            this.onCardsResult(it)
        }
        return cardsLiveData
    }

    override fun getCardCategory(category: String): CategoryCards {
        return MoECardHelper.f(context, category, sdkInstance.instanceMeta.instanceId)
    }

    private fun onCardsResult(result: CardsSyncResult?) {
        // A missing sync result is reported as false, the same value as a sync with no updates.
        if (result == null) {
            cardsLiveData.o(false)
            return
        }
        cardsLiveData.o(result.hasUpdates)
    }

}
