package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.deeplink.DeeplinkUnpackingActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A signed-in user whose e-mail is not verified is sent to the verify-email screen by a like; the resent mail's link
 * verifies the address, the app's "verified" link brings it back up to date, and the like then reaches the server.
 */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class VerifyEmailJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun resentLinkVerifiesTheEmailAndTheLikeThenGoesThrough() {
        val videoId = postVideo("pierwalker", "sunset at the pier").first
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"mayaverde","email":"maya@verde.example","password":"secret12"}""").getString("key")
        AuthScreens.signIn(key)

        // a like from the unverified user opens the verify-email screen instead
        val main = AppLaunch.fromLauncher()
        tapLike(main)
        val verify = startedActivity(main)
        assertTrue(AppLaunch.waitFor { verify.findViewById<View>(R.id.btn_resend_email) != null })
        AuthScreens.click(verify.findViewById(R.id.btn_resend_email))
        val root = verify.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}",
            AppLaunch.waitFor { AppLaunch.texts(root).any { "maya@verde.example" in it } && verify.findViewById<View>(R.id.btn_got_it) != null })
        assertTrue(likers(videoId).isEmpty())

        // the link in the mail, then the app's "verified" link
        val mails = JSONArray(get(AppLaunch.server.baseUrl().removeSuffix("v1/") + "stub/mails?to=maya@verde.example"))
        assertEquals(1, mails.length())
        get(mails.getJSONObject(0).getString("link"))
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.clipapp.example/profile/verified"))
        val unpacking = Robolectric.buildActivity(DeeplinkUnpackingActivity::class.java, link).setup().get()
        AppLaunch.waitFor { shadowOf(unpacking).peekNextStartedActivity() != null }
        val started = shadowOf(unpacking).nextStartedActivity
        assertEquals(MainLandingActivity::class.java.name, started?.component?.className)
        val shown: Activity = Robolectric.buildActivity(MainLandingActivity::class.java, started).setup().get()
        assertTrue(AppLaunch.waitFor { UserAuth.getUser()?.isEmailVerified == true })

        tapLike(shown)
        assertTrue(AppLaunch.waitFor { likers(videoId).contains("mayaverde") })
    }

    companion object {
        /** A user's post (as the app's posting sends it): the video's id and the owner's key. */
        fun postVideo(username: String, caption: String): Pair<String, String> {
            val key = AppLaunch.api("POST", "user/register/",
                """{"username":"$username","email":"$username@walk.example","password":"secret12"}""").getString("key")
            val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
            // as the app's own flows send them: a profile picture, and a post with its preview (the feed needs both)
            AppLaunch.api("PUT", "user/profile/", """{"image":"${base}media/$username.jpg"}""", key)
            return AppLaunch.api("POST", "video/ixdenex_clips/",
                """{"video":"${base}media/$username.mp4","image":"${base}media/$username.jpg",""" +
                    """"preview":"${base}media/$username.gif","caption":"$caption"}""", key).getString("id") to key
        }


        /** A user who verified the address as the app's users do (the resent mail's link); signed in. */
        fun signInVerified(username: String): String {
            val key = AppLaunch.api("POST", "user/register/",
                """{"username":"$username","email":"$username@mail.example","password":"secret12"}""").getString("key")
            AppLaunch.api("GET", "user/re-send-verification-email/", token = key)
            val mails = JSONArray(get(AppLaunch.server.baseUrl().removeSuffix("v1/") + "stub/mails?to=$username@mail.example"))
            get(mails.getJSONObject(0).getString("link"))
            AuthScreens.signIn(key)
            return key
        }

        /** The shown feed video's share button, then [option] in its sheet (share, download, favourite, report...). */
        fun tapShareSheetOption(main: android.app.Activity, option: String) {
            tapOnVideo(main, R.id.share_container)
            tapInDialog(option)
        }

        /** Taps the view with [label] in the dialog shown last (its nearest clickable holder). */
        fun tapInDialog(label: String) {
            var dialog: android.app.Dialog? = null
            assertTrue("no dialog shows \"$label\"", AppLaunch.waitFor {
                dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                val root = dialog?.window?.decorView ?: return@waitFor false
                // a sheet's row shows only the items in view: the rest come in as it scrolls
                if (label !in AppLaunch.texts(root)) AuthScreens.views(root).filterIsInstance<RecyclerView>()
                    .forEach { it.scrollBy(it.width, 0) }
                label in AppLaunch.texts(root)
            })
            var at: View = AuthScreens.views(dialog!!.window!!.decorView)
                .first { it is android.widget.TextView && it.text.toString() == label }
            while (!at.isClickable && at.parent is View) at = at.parent as View
            AuthScreens.click(at)
        }

        /** Taps the like button of the video the feed shows. */
        fun tapLike(main: Activity) = tapOnVideo(main, R.id.iv_like)

        /** Taps the view [id] of the video the feed shows. */
        fun tapOnVideo(main: Activity, id: Int) {
            val root = main.window.decorView
            assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
                AuthScreens.views(root).any { it.id == id && it.isShown }
            })
            AuthScreens.click(AuthScreens.views(root).first { it.id == id && it.isShown })
        }

        /** Opens the activity [from] started (as the system would). */
        fun startedActivity(from: Activity): Activity {
            assertTrue("nothing started", AppLaunch.waitFor { shadowOf(from).peekNextStartedActivityForResult() != null })
            val intent = shadowOf(from).nextStartedActivityForResult.intent
            return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
                .setup().get()
        }

        fun likers(videoId: String): List<String> {
            val page = AppLaunch.api("GET", "video/ixdenex/$videoId/like/").getJSONArray("results")
            return (0 until page.length()).map { page.getJSONObject(it).getJSONObject("user").getString("username") }
        }

        fun get(url: String): String = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            check(it.isSuccessful) { "GET $url: ${it.code}" }
            it.body!!.string()
        }
    }
}
