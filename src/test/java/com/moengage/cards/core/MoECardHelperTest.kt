/*
 * Tests MoECardHelper and the card controller against a MoEngage SDK instance initialised per test
 * under its own app id, with no server reachable. Cards are written straight into the repository
 * through CardControllerRegistry. Background SDK work is awaited by queuing a marker task behind
 * it. The tests cover dismissing a card, the background stats flush, inbox-click tracking on
 * screen load and return, and null or empty answers for unknown or empty workspaces.
 */
package com.moengage.cards.core

import com.ixdenex.android.AppTestRunner
import android.app.Application
import android.content.Intent
import android.os.Looper
import cards.model.CardEntity
import com.moengage.cards.core.internal.CardControllerRegistry
import com.moengage.cards.core.listener.CardSyncListener
import com.moengage.cards.core.model.CampaignState
import com.moengage.cards.core.model.CardSyncResult
import com.moengage.cards.core.model.VisibilityStatus
import com.moengage.cards.ui.CardActivity
import com.moengage.core.MoEngage
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.model.SdkInstance
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The notifications screen's cards: section load tracks the inbox click and syncs; no server means no updates. */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class MoECardHelperTest {

    /**
     * A getter, so each access returns the current Robolectric application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Each test passes a distinct app id, which keeps SDK instances and their stored cards apart
     * between tests.
     */
    private fun initialise(appId: String) {
        MoEngage.initialiseDefaultInstance(MoEngage.Builder(app, appId).build())
    }

    /** The sync runs on the SDK's task thread and reports on the main looper. */
    private fun awaitResults(results: List<CardSyncResult?>) {
        // Gives up after five seconds without failing; the caller's assertions then see an empty
        // list.
        val deadline = System.currentTimeMillis() + 5_000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            // Idling the paused main looper is what runs the posted callbacks; sleeping alone
            // would not deliver them.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Waits for the tasks already queued on the SDK's task thread. */
    private fun awaitTasks(sdkInstance: SdkInstance) {
        val done = CountDownLatch(1)
        sdkInstance.taskManager.executeRunnable { done.countDown() }
        // Gives up after five seconds without failing, so a stalled queue shows up later as a
        // failed assertion.
        done.await(5, TimeUnit.SECONDS)
    }

    /** A new card of the "news" category, as a sync stores it. */
    private fun storeNewCard(sdkInstance: SdkInstance, cardId: String) {
        // "news" is the category the tests query; the other positional values are left at zero,
        // false or empty.
        val entity = CardEntity(
            -1, cardId, VisibilityStatus.SHOW, "news", 0, JSONObject(), false,
            CampaignState(0, false, 0, 0), 0, true, false, 0
        )
        CardControllerRegistry.getRepository(app, sdkInstance).updateCards(listOf(entity), emptyList())
    }

    @Test
    fun aDismissedCardIsGoneFromItsCategory() {
        initialise("cards-test-dismiss")
        val sdkInstance = SdkInstanceManager.getInstanceForAppId("cards-test-dismiss")!!
        storeNewCard(sdkInstance, "card-1")
        // single() also fails the test if storing produced more or fewer than one card.
        val card = MoECardHelper.getCardForCategory(app, "news", "cards-test-dismiss")!!.cards.single()

        MoECardHelper.deleteCard(app, card)
        // The deletion goes through the SDK's task thread, so the read below waits for queued
        // tasks first.
        awaitTasks(sdkInstance)

        assertTrue(MoECardHelper.getCardForCategory(app, "news", "cards-test-dismiss")!!.cards.isEmpty())
    }

    @Test
    fun aNewCardStaysInItsCategoryAfterTheStatsFlush() {
        initialise("cards-test-flush")
        val sdkInstance = SdkInstanceManager.getInstanceForAppId("cards-test-flush")!!
        storeNewCard(sdkInstance, "card-1")
        // The id is put in the cache's newCardIds as well as stored before the background flush
        // runs.
        CardControllerRegistry.getCache(sdkInstance).newCardIds.add("card-1")

        CardControllerRegistry.getController(sdkInstance).onAppBackground(app)
        awaitTasks(sdkInstance)

        assertEquals(1, MoECardHelper.getCardForCategory(app, "news", "cards-test-flush")!!.cards.size)
        // After the flush, the stored card is no longer flagged new, yet it stays in its category.
        assertFalse(CardControllerRegistry.getRepository(app, sdkInstance).getCardById("card-1")!!.isNewCard)
    }

    @Test
    fun returningToTheCardsScreenLoadsTheSectionAgain() {
        initialise("cards-test-return")
        val sdkInstance = SdkInstanceManager.getInstanceForAppId("cards-test-return")!!
        val intent = Intent(app, CardActivity::class.java).putExtra("moe_app_id", "cards-test-return")
        // setup takes the activity to resumed, which accounts for the first inbox click.
        val screen = Robolectric.buildActivity(CardActivity::class.java, intent).setup()

        // Going back through restart, start and resume loads the section again, giving the second
        // click counted below.
        screen.pause().stop().restart().start().resume()
        awaitTasks(sdkInstance)

        // Each event is a pair whose first element is the event name.
        assertEquals(2, sdkInstance.userStore.events.count { it.first == "MOE_CARD_INBOX_CLICKED" })
    }

    @Test
    fun sectionLoadTracksTheInboxClickAndReportsNoUpdatesWithoutAServer() {
        initialise("cards-test-load")
        val results = mutableListOf<CardSyncResult?>()

        // With no server, the sync still reports once, with a non-null result that has no updates.
        MoECardHelper.onCardSectionLoaded(app, "cards-test-load", CardSyncListener { results.add(it) })
        awaitResults(results)

        assertEquals(1, results.size)
        assertFalse(results.single()!!.hasUpdates)
        val events = SdkInstanceManager.getInstanceForAppId("cards-test-load")!!.userStore.events
        assertEquals("MOE_CARD_INBOX_CLICKED", events.first().first)
    }

    @Test
    fun unknownWorkspaceIsToldNullAtOnce() {
        val results = mutableListOf<CardSyncResult?>()

        // For an app id never initialised, the listener gets null synchronously, with no waiting
        // needed, and getCardForCategory returns null.
        MoECardHelper.onCardSectionLoaded(app, "cards-test-unknown", CardSyncListener { results.add(it) })

        assertEquals(listOf<CardSyncResult?>(null), results)
        assertNull(MoECardHelper.getCardForCategory(app, "news", "cards-test-unknown"))
    }

    @Test
    fun withNoStoredCardsACategoryIsEmptyAndNothingIsUnclicked() {
        initialise("cards-test-empty")

        assertTrue(MoECardHelper.getCardForCategory(app, "news", "cards-test-empty")!!.cards.isEmpty())
        // A blank category name also yields an empty list rather than null or an error.
        assertTrue(MoECardHelper.getCardForCategory(app, " ", "cards-test-empty")!!.cards.isEmpty())
        // Unlike the other calls, getUnClickedCardCount takes no app id.
        assertEquals(0L, MoECardHelper.getUnClickedCardCount(app)!!.count)
        // With nothing stored, there are no categories either.
        assertTrue(MoECardHelper.getCardCategories(app, "cards-test-empty").isEmpty())
    }
}
