package com.moengage.cards.core

import android.content.Context
import com.moengage.cards.core.internal.CardControllerRegistry
import com.moengage.cards.core.internal.CardHelperInternal
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.global.GlobalResources
import com.moengage.cards.core.listener.CardSyncListener
import com.moengage.core.internal.logger.Logger
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.CardData
import com.moengage.cards.core.model.UnClickedCardCount
import com.moengage.core.internal.model.SdkInstance

object MoECardHelper {
  private val cardHelperInternal = CardHelperInternal()

  /**
   * Returns true if the Cards feature is enabled for the desired {@param appId}.
   *
   * @param context Android Context
   * @param appId AppId of the corresponding workspace
   */
  public fun isCardsEnabled(context: Context, appId: String): Boolean {
    // Returns false when no instance is registered for appId. Otherwise "enabled" means only that
    // the repository reports hasCards().
    return SdkInstanceManager.getInstanceForAppId(appId)?.let {
      isEnabledForInstance(context, it)
    } ?: false
  }

  private fun isEnabledForInstance(context: Context, sdkInstance: SdkInstance): Boolean {
    return CardControllerRegistry.getRepository(context, sdkInstance).hasCards()
  }

  /**
   * This API should be triggered when the card section is shown to the user. Internally SDK tracks
   * the inbox click and syncs for the latest cards for display.
   *
   * @param context Android Context
   * @param appId AppId of the corresponding workspace
   * @param listener notified with the sync result, or with null if no instance is found
   */
  public fun onCardSectionLoaded(context: Context, appId: String, listener: CardSyncListener) {
    SdkInstanceManager.getInstanceForAppId(appId)?.let {
      cardHelperInternal.onCardSectionLoaded(context, it, listener)
    } ?: run {
      Logger.print(1) { "CardsCore_1.2.0_MoECardHelper onInboxOpen() : Instance not found" }
      // Called synchronously on the caller's thread. refreshCards instead posts its null result to
      // the main handler.
      listener.onResult(null)
    }
  }

  /**
   * This API should be triggered when the card section is going out of focus to the user.
   *
   * @param context Android Context
   * @param appId AppId of the corresponding workspace
   */
  public fun onCardSectionUnloaded(context: Context, appId: String) {
    // Does nothing when no instance matches appId, so session cards for that workspace are left as
    // they are.
    SdkInstanceManager.getInstanceForAppId(appId)?.let {
      cardHelperInternal.onCardSectionUnloaded(it)
    }
  }

  /**
   * This API should be triggered when the user attempts to refresh the cards. Internally SDK syncs
   * for latest cards.
   *
   * @param context Android Context
   * @param appId AppId of the corresponding workspace
   * @param listener notified with the sync result, or with null if no instance is found
   */
  public fun refreshCards(context: Context, appId: String, listener: CardSyncListener) {
    SdkInstanceManager.getInstanceForAppId(appId)?.let {
      cardHelperInternal.refreshCards(context, it, listener)
    } ?: run {
      Logger.print(1) { "CardsCore_1.2.0_MoECardHelper onRefresh() : Instance not found" }
      GlobalResources.mainHandler.post {
        listener.onResult(null)
      }
    }
  }

  /**
   * Notify SDK that the desired {@param card} was clicked.
   *
   * @param context Android Context
   * @param card Card that was clicked
   * @param widgetId App widget ID, tracked when not -1
   */
  public fun trackCardClicked(context: Context, card: Card, widgetId: Int) {
    // Uses the instance from getInstance() rather than an appId lookup. When that returns null,
    // the click is dropped silently and no listener or log is involved.
    SdkInstanceManager.getInstance()?.let {
      cardHelperInternal.trackCardClicked(context, it, card, widgetId)
    }
  }

  /**
   * Deletes the given card and tracks its dismissal.
   *
   * @param context Android Context
   * @param card Card to remove
   */
  public fun deleteCard(context: Context, card: Card) {
    SdkInstanceManager.getInstance()?.let {
      // Wrapped in a single-element list because the internal delete works on a batch.
      cardHelperInternal.deleteCard(context, it, listOf(card))
    }
  }

  /**
   * On invoking this API a list of all the categories involved in categorizing the current valid
   * cards is returned.
   *
   * @param context Android Context
   * @param appId AppId of the corresponding workspace
   * @return list of all the categories involved in categorizing the current valid cards.
   */
  public fun getCardCategories(context: Context, appId: String): List<String> {
    // An empty list is returned both for an unknown appId and, through the internal call, for a
    // repository failure.
    SdkInstanceManager.getInstanceForAppId(appId)?.let {
      return cardHelperInternal.getCardCategories(context, it)
    }
    return emptyList()
  }

  /**
   * On invoking this API, a set of valid cards for the passed category is returned.
   *
   * @param context Android Context
   * @param category mention the category name in form of a String
   * @param appId AppId of the corresponding workspace
   * @return list of valid card belonging to the desired category
   */
  public fun getCardForCategory(context: Context, category: String, appId: String)
      : CardData? {

    // Null only when no instance matches appId. The internal call never returns null, so a blank
    // category or a read failure gives an empty CardData instead.
    SdkInstanceManager.getInstanceForAppId(appId)?.let {
      return cardHelperInternal.getCardForCategory(context, it, category)
    }
    return null
  }

  /**
   * On invoking this API, the number of valid and unclicked cards in the SDK is returned.
   *
   * @param context Android Context
   * @return number of valid and un-clicked cards.
   */
  public fun getUnClickedCardCount(context: Context): UnClickedCardCount? {
    // Null means no instance. A count of 0 can mean either no unclicked cards or a failed read.
    SdkInstanceManager.getInstance()?.let {
      return cardHelperInternal.getUnClickedCardCount(context, it)
    }
    return null
  }

  /**
   * Notify SDK that the given card was shown to the user.
   *
   * @param context Android Context
   * @param card Card instance that was shown
   */
  public fun onCardShown(context: Context, card: Card) {
    SdkInstanceManager.getInstance()?.let {
      cardHelperInternal.trackCardShown(context, it, card)
    }
  }
}
