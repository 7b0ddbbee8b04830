package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdenex.android.app.ui.screen.launcher.LauncherActivity
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.io.File

/**
 * The program's start (README's start command runs this class alone): boots the real Application,
 * starts the launcher as the home screen would, follows every activity it starts (and the results
 * it waits for) until one stays open, then writes that screen to target/start/screen.png and prints
 * its texts. The backend is the stand-in server on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStartTest {

    companion object {
        private var server: StubServer? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0).also { System.setProperty("ixdenex.api.base", it.baseUrl()) }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server?.stop()
        }
    }

    @Test
    fun startsFromTheLauncherToTheMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is Ixdenex)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val shown = follow(Robolectric.buildActivity(LauncherActivity::class.java, launch).setup().get())
        assertTrue("shown: $shown", shown is MainLandingActivity)
        save(shown)
    }

    /** Starts what [from] started, hands results back to whoever waits for them, until nothing more starts. */
    private fun follow(from: Activity): Activity {
        var current = from
        repeat(10) {
            ShadowLooper.idleMainLooper()
            val started = shadowOf(current).nextStartedActivityForResult ?: return current
            val next = Robolectric.buildActivity(Class.forName(started.intent.component!!.className)
                .asSubclass(Activity::class.java), started.intent).setup().get()
            ShadowLooper.idleMainLooper()
            if (next.isFinishing && started.requestCode >= 0) {
                val result = shadowOf(next)
                shadowOf(current).receiveResult(started.intent, result.resultCode, result.resultIntent)
            } else {
                current = next
            }
        }
        return current
    }

    private fun save(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start/screen.png").apply { parentFile?.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen ${activity.javaClass.name} saved to ${out.absolutePath}; texts shown:")
        texts(root).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
