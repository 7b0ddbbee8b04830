package com.ixdenex.android

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import app.network2.ServiceModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The older feed screens' video view (LMFullscreenVideoView in the layout screen_user_ixdenex): its
 * older API shows a video of the stub server and reports taps. The layout is shown alone in the
 * shared-fragments screen (its screen, UserIxdenexFragment, is in OlderUserIxdenexScreenTest).
 */
@RunWith(AppTestRunner::class)
class OlderFeedScreensTest {

    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    @Test
    fun userIxdenexLayoutShowsTheServersVideo() {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get() as FragmentActivity
        idle()
        val screen = LayoutInflater.from(host).inflate(R.layout.screen_user_ixdenex, null)
        host.setContentView(screen)
        idle()
        val videoView = screen.findViewById<LMFullscreenVideoView>(R.id.video_user_ixdenex)

        // A video another user posted, as GET video/ixdenex/{id}/ gives it.
        val id = VerifyEmailJobTest.postVideo("quaywalker", "lanterns on the quay").first
        // parsed as the app's network layer parses it
        val info = ServiceModule.provideGson().fromJson(AppLaunch.api("GET", "video/ixdenex/$id/").toString(), Video::class.java)
        videoView.setVideo(FeedVideo().apply { this.info = info })
        val username = videoView.findViewById<TextView>(R.id.label_username)
        assertTrue(AppLaunch.waitFor { idle(); username.text.toString() == info.user.username })
        assertEquals("quaywalker", username.text.toString())
        assertEquals("lanterns on the quay", videoView.findViewById<TextView>(R.id.label_caption).text.toString())

        // A tap on the like icon goes through the ButterKnife binding to the action listener.
        var tapped: Pair<String, Int>? = null
        videoView.setActionListener(object : LMFullscreenVideoView.ActionListener {
            override fun onVideoAction(video: FeedVideo, action: Int) {
                tapped = video.info.id to action
            }
        })
        videoView.findViewById<View>(R.id.icon_like).performClick()
        assertTrue(AppLaunch.waitFor { idle(); tapped == (id to LMFullscreenVideoView.ACTION_LIKE) })
        assertEquals(false, videoView.getTag(R.id.tag_data))
    }
}
