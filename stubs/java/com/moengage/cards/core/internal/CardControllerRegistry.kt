// Stand-in for the MoEngage cards SDK's registry (moe-android-sdk cards-core is not served): one controller, repository, state and cache per workspace.
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.cards.core.internal.repository.CardRepository
import com.moengage.cards.core.internal.repository.local.CardsLocalRepositoryImpl
import com.moengage.cards.core.internal.repository.remote.ApiManager
import com.moengage.cards.core.internal.repository.remote.CardsRemoteRepositoryImpl
import com.moengage.cards.core.listener.CardSyncListener
import com.moengage.cards.core.model.Card
import com.moengage.core.internal.model.SdkInstance

internal object CardControllerRegistry {
    private val controllers = HashMap<String, CardController>()
    private val repositories = HashMap<String, CardRepository>()
    private val caches = HashMap<String, CardsCache>()
    private val states = HashMap<String, CardsState>()

    @Synchronized
    fun getController(sdkInstance: SdkInstance): CardController =
        controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { CardController(sdkInstance) }

    @Synchronized
    fun getRepository(context: Context, sdkInstance: SdkInstance): CardRepository =
        repositories.getOrPut(sdkInstance.instanceMeta.instanceId) {
            CardRepository(
                CardsRemoteRepositoryImpl(ApiManager(sdkInstance), sdkInstance),
                CardsLocalRepositoryImpl(context.applicationContext, sdkInstance),
                sdkInstance
            )
        }

    @Synchronized
    fun getCache(sdkInstance: SdkInstance): CardsCache =
        caches.getOrPut(sdkInstance.instanceMeta.instanceId) { CardsCache() }

    @Synchronized
    fun getState(sdkInstance: SdkInstance): CardsState =
        states.getOrPut(sdkInstance.instanceMeta.instanceId) { CardsState(getCache(sdkInstance)) }
}

/** Ids waiting to be flushed: cards new since the last stats sync, cards deleted or expired. */
internal class CardsCache {
    val newCardIds: MutableSet<String> = LinkedHashSet()
    val deletedCardIds: MutableSet<String> = LinkedHashSet()

    /** True once a sync completed in this process; until then the sync interval is not waited for. */
    @Volatile
    var syncState: Boolean = false
}

/** The current card-section session: cards shown in it, the deleted ids and the app-open sync listener. */
internal class CardsState(private val cache: CardsCache) {
    private val sessionCards: MutableList<Card> = ArrayList()

    @Volatile
    private var appOpenListener: CardSyncListener? = null

    fun getSessionCards(): MutableList<Card> = sessionCards

    fun getDeletedCardIds(): MutableSet<String> = cache.deletedCardIds

    fun setHasSyncCompleted(completed: Boolean) {
        cache.syncState = completed
    }

    fun getAppOpenSyncListener(): CardSyncListener? = appOpenListener

    fun setAppOpenSyncListener(listener: CardSyncListener?) {
        appOpenListener = listener
    }
}
