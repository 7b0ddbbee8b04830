package com.ixdenex.android

import com.ixdenex.android.AuthScreens.click
import com.ixdenex.android.app.data.util.getCurrentUser
import com.moengage.core.internal.SdkInstanceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A tab click reaches the app's event dispatcher, which hands it with its attributes to the tracking platforms. */
@RunWith(AppTestRunner::class)
class AnalyticsJobTest {

    @Test
    fun discoverTabClickIsTrackedWithTheSignedInUser() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"ivytrack","email":"ivy@track.example","password":"secret12"}""").getString("key")
        val userId = AppLaunch.api("GET", "user/profile/", token = key).get("id").toString()
        AuthScreens.signIn(key)

        val main = AppLaunch.fromLauncher()
        assertTrue("no profile fetched", AppLaunch.waitFor { getCurrentUser() != null })
        click(main.findViewById(R.id.nav_discovery))

        // MoEngage is one of the event's platforms (with Amplitude and Firebase); its stand-in keeps what it is given
        val events = SdkInstanceManager.getInstance()!!.userStore.let { synchronized(it) { it.events.toList() } }
        val tracked = events.filter { it.first == "nav_click_discover" }
        assertEquals("events: ${events.map { it.first }}", 1, tracked.size)
        assertEquals(userId, tracked.single().second["user_id"].toString())
    }
}
