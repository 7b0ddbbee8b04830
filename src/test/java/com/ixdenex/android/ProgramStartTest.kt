package com.ixdenex.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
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
 * its texts. The backend is the stand-in server on this machine. The centre create button shows its image,
 * with its word over it.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStartTest {

    @Test
    fun startsFromTheLauncherToTheMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is Ixdenex)
        val shown = AppLaunch.fromLauncher()
        assertTrue("shown: $shown", shown is MainLandingActivity)
        val screen = save(shown)

        // the create button's image, drawn alone, is what the screen shows above the word at the button's centre
        val create = shown.findViewById<ImageView>(R.id.action_cta)
        assertTrue("the create button is not shown", create.isShown && create.width > 0 && create.height > 0)
        val image = Bitmap.createBitmap(create.width, create.height, Bitmap.Config.ARGB_8888)
        create.draw(Canvas(image))
        val aboveWord = image.getPixel(create.width / 2, create.height / 8)
        val at = IntArray(2).also { create.getLocationInWindow(it) }
        assertTrue("the create button shows no image", aboveWord ushr 24 != 0 &&
            screen.getPixel(at[0] + create.width / 2, at[1] + create.height / 8) == aboveWord)
        assertTrue("the create button shows no word",
            AppLaunch.texts(shown.window.decorView).contains(shown.getString(R.string.label_bottom_tab_cta)))
    }

    private fun save(activity: Activity): Bitmap {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start/screen.png").apply { parentFile?.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen ${activity.javaClass.name} saved to ${out.absolutePath}; texts shown:")
        AppLaunch.texts(root).forEach { println("  $it") }
        return bitmap
    }
}
