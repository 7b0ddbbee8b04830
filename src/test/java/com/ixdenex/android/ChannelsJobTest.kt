package com.ixdenex.android

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import com.ixdenex.android.R
import org.junit.Test
import org.junit.runner.RunWith

/** The Channels tab lists a channel the server has; tapping it opens the channel with its posts. */
@RunWith(AppTestRunner::class)
class ChannelsJobTest {

    @Test
    fun exploreOpensTheChannelAndItsPosts() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"marenfolk","email":"maren@folk.example","password":"secret12"}""").getString("key")
        val ch = AppLaunch.api("POST", "feed/channel/", """{"name":"Harbour Painters","description":"Boats in oil and watercolour","category":"music"}""", key)
        val id = ch.getString("hash_id")
        val req = Request.Builder().url(AppLaunch.server.baseUrl() + "feed/posts/channel/$id/list/")
            .post(FormBody.Builder().add("text", "Paint-out at the pier on Sunday").build()).header("Authorization", "Token $key").build()
        OkHttpClient().newCall(req).execute().use { check(it.isSuccessful) { "post: ${it.code}" } }
        val shown = AppLaunch.fromLauncher()
        val root = shown.window.decorView
        AppLaunch.waitFor { root.findViewById<View>(R.id.nav_channel_revamp) != null }
        root.findViewById<View>(R.id.nav_channel_revamp).performClick()
        AppLaunch.waitFor { AppLaunch.texts(root).contains("Harbour Painters") }
        clickText(root, "Harbour Painters")
        val seen = AppLaunch.waitFor { AppLaunch.texts(root).any { "Boats in oil and watercolour" in it || "Paint-out at the pier" in it } }
        assertTrue("texts: ${AppLaunch.texts(root)}", seen)
    }

    private fun clickText(root: View, text: String) {
        var v: View? = find(root, text)
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    private fun find(v: View, text: String): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text?.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
