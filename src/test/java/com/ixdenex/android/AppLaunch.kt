package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdenex.android.app.ui.screen.launcher.LauncherActivity
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/**
 * What the tests share: the stand-in server on the port AppTestRunner chose (the app reads its
 * address from `ixdenex.api.base`), the launch from the launcher as the home screen does it, and the texts a
 * screen shows.
 */
object AppLaunch {

    val server: StubServer by lazy {
        StubServer.start(java.net.URI(System.getProperty("ixdenex.api.base")).port)
    }

    /** Starts the launcher, then what each activity starts (handing results back), until one stays. */
    fun fromLauncher(): Activity {
        server
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        var current: Activity = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup().get()
        settle(current)
        repeat(10) {
            val started = shadowOf(current).nextStartedActivityForResult ?: return current.also { shown ->
                // the landing screen shows its tabs once the launch-time checks are done (slower on a loaded machine)
                waitFor(60_000) { shown !is MainLandingActivity || shown.findViewById<View>(R.id.nav_user_profile) != null }
            }
            val next = Robolectric.buildActivity(Class.forName(started.intent.component!!.className)
                .asSubclass(Activity::class.java), started.intent).setup().get()
            settle(next)
            if (next.isFinishing && started.requestCode >= 0) {
                val result = shadowOf(next)
                shadowOf(current).receiveResult(started.intent, result.resultCode, result.resultIntent)
                settle(current)
            } else {
                current = next
            }
        }
        return current
    }

    /**
     * Waits while [activity] works out where to go (it may ask the deep-link service first; slower on a loaded
     * machine), or until it shows the main screen's tabs.
     */
    private fun settle(activity: Activity) {
        waitFor(60_000) {
            activity.isFinishing || shadowOf(activity).peekNextStartedActivityForResult() != null ||
                activity is MainLandingActivity && activity.findViewById<View>(R.id.nav_user_profile) != null
        }
    }

    /**
     * Runs the main looper until [done] holds (the app's calls to the server run on other threads); a slow machine
     * takes a while to load and bind a screen.
     */
    fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A call to the stand-in server as another client would make it (to set up what a test needs). */
    fun api(method: String, path: String, json: String? = null, token: String? = null): JSONObject {
        val request = Request.Builder().url(server.baseUrl() + path)
            .method(method, json?.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Token $token") }
            .build()
        OkHttpClient().newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            check(response.isSuccessful) { "$method $path: ${response.code} $body" }
            return if (body.startsWith("{")) JSONObject(body) else JSONObject()
        }
    }
}
