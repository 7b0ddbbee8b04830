package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.cards.core.internal.repository.CardsBL
import com.moengage.cards.core.internal.repository.Evaluator
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.executor.Task
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.TimeUtils
import com.moengage.cards.core.listener.CardSyncListener
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.CardSyncResult
import com.moengage.core.internal.model.SdkInstance

class CardController constructor(private val sdkInstance: SdkInstance) {

  private val tag = "CardsCore_1.2.0_CardController"

  /**
   * Syncs cards in the background.
   *
   * <p> For an inbox open sync the card delivery is scheduled as well.
   *
   * <p> Notify the sync result on the main thread if notifier is not null.
   *
   * @param context Android Context
   * @param syncType type of sync
   * @param notifier The instance to send back whether the sync brought new updates.
   */
  fun syncCards(context: Context, syncType: SyncType, notifier: CardSyncListener?) {
    sdkInstance.logger.log { "$tag syncCards() : Will attempt to sync cards, sync type: $syncType" }
    sdkInstance.taskManager.executeTask(Task(tag = "CARDS_SYNC_TASK", isAsync = true) {
      val hasNewUpdates = try {
        val cardRepository = CardControllerRegistry.getRepository(context, sdkInstance)
        val hasUpdates = cardRepository.syncCards(syncType)
        // Reached only after syncCards returns without throwing, so a failed sync never sets the
        // completed flag.
        CardControllerRegistry.getState(sdkInstance).setHasSyncCompleted(true)
        // Delivery is scheduled after a successful sync only for INBOX_OPEN. onCardSectionLoaded
        // has already scheduled one before the sync, so an inbox open can enqueue delivery twice.
        if (syncType == SyncType.INBOX_OPEN) {
          scheduleCardDelivery(context)
        }
        hasUpdates
      } catch (e: Exception) {
        if (e is NetworkRequestDisabledException) {
          sdkInstance.logger.log(1) { "$tag syncCards() : Account or SDK Disabled." }
        } else {
          sdkInstance.logger.log(1, e) { "$tag syncCards() : " }
        }
        // Any failure, including a disabled account or SDK, is reported as "no new updates" rather
        // than propagated.
        false
      }
      // The result is posted to the main thread even after a failed sync. The account meta is read
      // when the post runs, not when the sync finished.
      if (notifier != null) {
        GlobalResources.mainHandler.post {
          val result =
            CardSyncResult(CoreUtils.getAccountMeta(sdkInstance), syncType, hasNewUpdates)
          notifier.onResult(result)
        }
      }
    })
  }

  /**
   * Records in the background that the card was shown.
   *
   * @param context Android context
   * @param card Card that was shown
   */
  fun cardShown(context: Context, card: Card) {
    sdkInstance.taskManager.enqueueTask(
      Task(
        tag = "CARDS_SHOWN_TASK",
        isAsync = false
      ) {
        CardsBL(sdkInstance).cardShown(context, card)
      }
    )
  }

  /**
   * Enqueues the delivery of the stored cards.
   *
   * @param context Android context
   */
  fun scheduleCardDelivery(context: Context) {
    sdkInstance.taskManager.enqueueTask(
      Task(
        tag = "CARD_DELIVERY_TASK",
        isAsync = true
      ) {
        CardsBL(sdkInstance).deliverCards(context)
      }
    )
  }

  /**
   * Syncs cards on app open.
   *
   * @param context Context
   */
  fun onAppOpen(context: Context) {
    sdkInstance.logger.log { "$tag onAppOpen() : " }
    // The listener may be null, in which case the app-open sync result is not delivered to anyone.
    val syncNotifier = CardControllerRegistry.getState(sdkInstance).getAppOpenSyncListener()
    syncCards(context, SyncType.APP_OPEN, syncNotifier)
  }

  /**
   * Syncs deleted cards and, when due, the stats when the app goes to background.
   *
   * @param context Context
   */
  fun onAppBackground(context: Context) {
    try {
      val cardRepository = CardControllerRegistry.getRepository(context, sdkInstance)
      // When no sync is required, neither deleted cards nor stats are synced for this background
      // event.
      if (!cardRepository.isSyncRequired()) {
        sdkInstance.logger.log { "$tag onAppBackground() : SDK disabled." }
        return
      }

      // Both background tasks use the repository fetched above. Stats additionally re-fetch it
      // inside their own task.
      sdkInstance.taskManager.executeTask(Task("CARDS_SYNC_DELETED_CARDS_TASK", true) {
        cardRepository.syncDeletedCards()
      })

      sdkInstance.taskManager.executeTask(Task("CARDS_SYNC_STATS_TASK", true) {
        syncStatsIfRequired(context)
      })
    } catch (e: Exception) {
      sdkInstance.logger.log(1, e) { "$tag onAppBackground() : " }
    }
  }

  private fun syncStatsIfRequired(context: Context) {
    try {
      val cardRepository = CardControllerRegistry.getRepository(context, sdkInstance)
      // Stats are flushed only when shouldSyncStats approves, given the last sync time, the stats
      // interval and the current time.
      val isStatsEnabled = Evaluator(sdkInstance.logger).shouldSyncStats(
        cardRepository.getLastSyncTime(),
        cardRepository.getSyncIntervals().userActivity,
        TimeUtils.currentMillis()
      )

      if (!isStatsEnabled) {
        sdkInstance.logger.log { "$tag syncStatsIfRequired() : Will not sync stats now" }
        return
      }

      cardRepository.flushCardIds()
    } catch (e: Exception) {
      sdkInstance.logger.log(1, e) { "$tag syncStatsIfRequired() : " }
    }
  }

  /**
   * Clears the stored cards.
   * */
  fun clearCards(context: Context) {
    // Runs on the caller's thread; unlike the other operations, no task is submitted.
    CardsBL(sdkInstance).clearCards(context)
  }

  /**
   * Updates the stored state of the card in the background.
   *
   * @param context Android context
   * @param card current card object
   */
  fun updateCampaignState(context: Context, card: Card) {
    sdkInstance.taskManager.executeTask(
      Task(
        tag = "CARDS_UPDATE_CAMPAIGN_STATE_TASK",
        isAsync = false
      ) {
        CardsBL(sdkInstance).updateCampaignState(context, card)
      }
    )
  }
}
