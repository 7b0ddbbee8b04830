package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.cards.core.internal.repository.CardParser
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.cards.core.listener.CardSyncListener
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.CardData
import com.moengage.cards.core.model.UnClickedCardCount
import com.moengage.core.internal.model.SdkInstance

internal class CardHelperInternal {

  private val tag = "CardsCore_1.2.0_CardHelperInternal"

  /**
   * Tracks MOE_CARD_INBOX_CLICKED, schedules the card delivery and syncs the cards.
   *
   * @param context   Android context
   * @param sdkInstance An instance of the [SdkInstance]
   * @param notifier      The instance to send back the sync result.
   */
  fun onCardSectionLoaded(context: Context, sdkInstance: SdkInstance, notifier: CardSyncListener) {
    sdkInstance.logger.log { "$tag onInboxOpen() : " }
    // Tracked immediately on every call, before the asynchronous sync, so the event is recorded
    // even if the sync later fails.
    MoEAnalyticsHelper.trackEvent(
      context,
      "MOE_CARD_INBOX_CLICKED",
      Properties(),
      sdkInstance.instanceMeta.accountMeta
    )
    // Delivery of stored cards is enqueued before syncing so it does not wait on the network.
    // syncCards enqueues another on success.
    CardControllerRegistry.getController(sdkInstance).scheduleCardDelivery(context)
    CardControllerRegistry.getController(sdkInstance)
      .syncCards(context, SyncType.INBOX_OPEN, notifier)
  }

  /**
   * onInboxGoingToBackground should be called whenever host is losing focus.
   *
   * Clears the cards kept for the current card section session.
   *
   * @param sdkInstance An instance of the [SdkInstance]
   */
  fun onCardSectionUnloaded(sdkInstance: SdkInstance) {
    try {
      sdkInstance.logger.log { "$tag onInboxGoingToBackground() : " }
      // Only the in-memory session cards are cleared; stored cards are not touched.
      CardControllerRegistry.getState(sdkInstance).getSessionCards().clear()
    } catch (e: Exception) {
      sdkInstance.logger.log(1, e) { "$tag onInboxGoingToBackground() : " }
    }
  }

  /**
   * Syncs the cards for a pull to refresh.
   *
   * @param context Context
   * @param sdkInstance An instance of the [SdkInstance]
   * @param notifier The instance to send back the sync result.
   */
  fun refreshCards(context: Context, sdkInstance: SdkInstance, notifier: CardSyncListener) {
    CardControllerRegistry.getController(sdkInstance)
            .syncCards(context, SyncType.PULL_TO_REFRESH, notifier)
  }

  /**
   * Records that the card was shown to the user.
   *
   * @param context   Android Context
   * @param sdkInstance An instance of the [SdkInstance]
   * @param card      [Card] instance that was shown
   */
  fun trackCardShown(context: Context, sdkInstance: SdkInstance, card: Card) {
    CardControllerRegistry.getController(sdkInstance).cardShown(context, card)
  }

  /**
   * Deletes the cards in the background and tracks MOE_CARD_DISMISSED for each of them.
   *
   * @param context   Android context
   * @param sdkInstance An instance of the [SdkInstance]
   * @param cards      [List] of [Card] to be dismissed
   */
  fun deleteCard(context: Context, sdkInstance: SdkInstance, cards: List<Card>) {
    try {
      // The outer catch covers failures when submitting the runnable. The inner one covers work on
      // the executor, where an exception stops processing of the remaining cards in the list.
      sdkInstance.taskManager.executeRunnable {
        try {
          cards.forEach { card ->
            val repository = CardControllerRegistry.getRepository(context, sdkInstance)
            repository.setCardDeleted(card.id, true)
            val cardState = CardControllerRegistry.getState(sdkInstance)
            // Deletion is stored on the card and its id added to the state's deleted set; the
            // dismissal event is tracked after that for the same card.
            cardState.getDeletedCardIds().add(card.id)
            trackCardDismissed(context, sdkInstance, card)
          }
        } catch (e: Exception) {
          sdkInstance.logger.log(1, e) { "$tag deleteCard() : " }
        }
      }
    } catch (e: Exception) {
      sdkInstance.logger.log(1, e) { "$tag deleteCard() : " }
    }
  }

  private fun trackCardDismissed(context: Context, sdkInstance: SdkInstance, card: Card) {
    val properties = Properties()
    CardPropertyMapper.addCardProperties(card, properties)
    MoEAnalyticsHelper.trackEvent(
      context,
      "MOE_CARD_DISMISSED",
      properties,
      sdkInstance.instanceMeta.accountMeta
    )
  }

  /**
   * On invoking this API a list of all the categories involved in categorizing the current valid
   * cards is returned.
   *
   * @param context   Android context
   * @param sdkInstance An instance of the [SdkInstance]
   * @return list of all the categories involved in categorizing the current valid cards.
   */
  fun getCardCategories(context: Context, sdkInstance: SdkInstance): List<String> {
    try {
      val repository = CardControllerRegistry.getRepository(context, sdkInstance)
      return repository.getCategories()
    } catch (e: Exception) {
      sdkInstance.logger.log(1, e) { "$tag getCardCategories() : " }
    }
    return emptyList()
  }

  /**
   * On invoking this API, a set of valid cards for the passed category is returned.
   *
   * @param context  Android context
   * @param sdkInstance An instance of the [SdkInstance]
   * @param category mention the category name in form of a String
   * @return list of valid card belonging to the desired category
   */
  fun getCardForCategory(context: Context, sdkInstance: SdkInstance, category: String)
          : CardData {

    try {
      // Blank input such as "" or "   " returns an empty CardData without reading the repository.
      if (category.isBlank()) {
        return CardData(CoreUtils.getAccountMeta(sdkInstance), emptyList())
      }

      val repository = CardControllerRegistry.getRepository(context, sdkInstance)
      val data = repository.cardsByCategory(category)
      val list = CardParser(sdkInstance.logger).parseCards(data)
      return CardData(CoreUtils.getAccountMeta(sdkInstance), list)
    } catch (e: Exception) {
      sdkInstance.logger.log(1, e) { "$tag getCardForCategory() : " }
    }
    // A read or parse failure also yields an empty CardData, so callers cannot tell it apart from
    // a category with no cards.
    return CardData(CoreUtils.getAccountMeta(sdkInstance), emptyList())
  }

  /**
   * On invoking this API, the number of valid and unclicked cards in the SDK is returned.
   *
   * @param context   Android context
   * @param sdkInstance An instance of the [SdkInstance]
   * @return number of valid and un-clicked cards.
   */
  fun getUnClickedCardCount(context: Context, sdkInstance: SdkInstance): UnClickedCardCount {
    try {
      val count = CardControllerRegistry.getRepository(context, sdkInstance).getUnClickedCount()
      return UnClickedCardCount(CoreUtils.getAccountMeta(sdkInstance), count)
    } catch (e: Exception) {
      sdkInstance.logger.log(1, e) { "$tag getUnClickedCardCount() : " }
    }
    // On failure the count is 0L, which matches the result for no unclicked cards.
    return UnClickedCardCount(CoreUtils.getAccountMeta(sdkInstance), 0L)
  }

  /**
   * Tracks MOE_CARD_CLICKED for the card and marks it as clicked.
   *
   * @param context Android Context
   * @param sdkInstance An instance of the [SdkInstance]
   * @param card Current status of the card
   * @param widgetId App widget ID, tracked when not -1
   */
  fun trackCardClicked(context: Context, sdkInstance: SdkInstance, card: Card, widgetId: Int) {
    try {
      val properties = Properties()
      // Properties are built before the state changes below, so the event describes the card as it
      // was before the click.
      CardPropertyMapper.addCardProperties(card, properties)
      // -1 means no widget, and moe_widget_id is omitted from the event.
      if (widgetId != -1) {
        properties.addAttribute("moe_widget_id", widgetId)
      }
      MoEAnalyticsHelper.trackEvent(
        context,
        "MOE_CARD_CLICKED",
        properties,
        sdkInstance.instanceMeta.accountMeta
      )

      // The passed card object is mutated, so the caller sees it as clicked and not visible. If
      // trackEvent throws, this update and the persistence are skipped.
      card.state.clickState.setClicked(true)
      card.state.setVisible(false)
      CardControllerRegistry.getController(sdkInstance).updateCampaignState(context, card)
    } catch (e: Exception) {
      sdkInstance.logger.log(1, e) { "$tag trackCardClicked() : " }
    }
  }
}
