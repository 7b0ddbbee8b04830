package com.ixdenex.android

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.service2.ServiceLocator
import app.storage.DefaultFileManager
import com.ixdenex.android.editor.api.file.assets.AssetsFolder
import com.ixdenex.android.editor.api.file.assets.AssetsFolderImpl
import java.io.File
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import template.provider.SessionProvider

/**
 * The create button on the tab bar starts the editor flow only behind the editor licence gate: once the editor SDK
 * has refused the installed licence, the tap shows "Update required" and opens nothing.
 */
@RunWith(AppTestRunner::class)
class EditorJobTest {

    @Test
    fun createButtonIsRefusedWhileTheEditorLicenceIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        // An installed licence (assets already migrated), checked by the app's own editor session.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("editor_asset_version", 10).commit()
        val licenceDir = AssetsFolderImpl(DefaultFileManager(context)).createTypeFolder(AssetsFolder.AssetType.License)
        File(licenceDir, "editor.licbag").writeText("not a licence")
        // After the check, init loads the editor's native library, which a JVM test does not have.
        runCatching { ServiceLocator.get(context, SessionProvider::class.java).session.init() }

        val shown = AppLaunch.fromLauncher() as FragmentActivity
        while (shadowOf(shown).nextStartedActivity != null) Unit // the starts that led here
        shown.findViewById<android.view.View>(R.id.action_cta).performClick()

        val title = context.getString(R.string.title_update_required)
        assertTrue("no licence dialog", AppLaunch.waitFor {
            dialogs(shown.supportFragmentManager.fragments).any { d ->
                d.dialog?.window?.decorView?.let { AppLaunch.texts(it).contains(title) } == true
            }
        })
        assertNull(shadowOf(shown).nextStartedActivity)
    }

    private fun dialogs(fragments: List<Fragment>): List<DialogFragment> = fragments.flatMap {
        listOfNotNull(it as? DialogFragment) + dialogs(it.childFragmentManager.fragments)
    }
}
