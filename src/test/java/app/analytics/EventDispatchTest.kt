/*
 * Checks that events passed to EventDispatcher.track arrive at dispatchToTrackers with their name,
 * properties and tracker set, and checks that a Source survives a Parcel. RecordingDispatcher
 * overrides only that last step and records each call.
 */
package app.analytics

import com.ixdenex.android.AppTestRunner
import analytics.TrackingEvent
import android.os.Parcel
import app.analytics.events.AuthEvent
import app.analytics.events.VideoAnalyticsEvent
import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.MoEngagePlatform
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.component.metrics.Source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlin.reflect.KClass

/** Screen actions reach the dispatcher with their attributes and tracker sets. */
@RunWith(AppTestRunner::class)
class EventDispatchTest {

    /**
     * Only the final dispatch step is replaced, so track's own work runs as in the app while
     * nothing reaches a platform.
     */
    private class RecordingDispatcher : EventDispatcher() {
        /**
         * One entry per dispatch, in call order. The tests read entries by index, so order
         * matters.
         */
        val sent = mutableListOf<Triple<String, Map<String, Any?>, Set<KClass<out EventTracker>>>>()

        override fun dispatchToTrackers(event: TrackingEvent, trackers: Set<KClass<out EventTracker>>) {
            sent += Triple(event.eventName, event.properties, trackers)
        }
    }

    @Test
    fun logInActionReachesDispatcherWithItsAttributes() {
        val dispatcher = RecordingDispatcher()
        dispatcher.track(AuthEvent.LogIn(AuthMethod.EmailAuth, Source.SignUpEntry.ProfilePage))

        // single() fails the test if track dispatched zero times or more than once.
        val (name, properties, trackers) = dispatcher.sent.single()
        assertEquals("log_in", name)
        // The auth method becomes the lowercase string "email", while the source is sent as the
        // Source's name.
        assertEquals("email", properties["method"])
        assertEquals(Source.SignUpEntry.ProfilePage.name, properties["source"])
        assertEquals(setOf(AmplitudePlatform::class, MoEngagePlatform::class), trackers)
    }

    @Test
    fun subEventsGoOnlyToTheirOwnTrackers() {
        val dispatcher = RecordingDispatcher()
        dispatcher.track(VideoAnalyticsEvent.TapVideoOptionsEvent(Source.Notification))

        // One TapVideoOptionsEvent gives two dispatches. The first goes to Amplitude only, and the
        // second goes to no tracker.
        assertEquals(2, dispatcher.sent.size)
        assertEquals("Tap Video Options", dispatcher.sent[0].first)
        // Map equality means Source is the only property allowed on the first dispatch.
        assertEquals(mapOf("Source" to "notification"), dispatcher.sent[0].second)
        assertEquals(setOf(AmplitudePlatform::class), dispatcher.sent[0].third)
        assertEquals("tap_video_options", dispatcher.sent[1].first)
        assertTrue(dispatcher.sent[1].third.isEmpty())
    }

    @Test
    fun sourceSurvivesAParcelAsTheSameObject() {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(Source.FeedFrom.Following, 0)
        // Rewinds to the start; otherwise the read would begin after the written data.
        parcel.setDataPosition(0)
        val back = parcel.readParcelable<Source>(Source::class.java.classLoader)
        parcel.recycle()
        // assertSame requires the very instance that was written, not just an equal one.
        assertSame(Source.FeedFrom.Following, back)
    }
}
