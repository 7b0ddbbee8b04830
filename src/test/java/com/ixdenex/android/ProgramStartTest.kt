package com.ixdenex.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README's start command runs this class alone): boots the real Application,
 * starts the launcher as the home screen would, follows every activity it starts (and the results
 * it waits for) until one stays open, then writes that screen to target/start/screen.png and prints
 * its texts. The backend is the stand-in server on this machine.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStartTest {

    @Test
    fun startsFromTheLauncherToTheMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is Ixdenex)
        val shown = AppLaunch.fromLauncher()
        assertTrue("shown: $shown", shown is MainLandingActivity)
        save(shown)
    }

    private fun save(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start/screen.png").apply { parentFile?.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen ${activity.javaClass.name} saved to ${out.absolutePath}; texts shown:")
        AppLaunch.texts(root).forEach { println("  $it") }
    }
}
