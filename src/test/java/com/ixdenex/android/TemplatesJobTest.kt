package com.ixdenex.android

import android.content.Intent
import com.ixdenex.android.app.ui.screen.template.EditorTemplateActivity
import android.view.View
import app.service2.ServiceLocator
import app.storage.DefaultFileManager
import com.ixdenex.android.app.ui.screen.template.cameraroll.TemplateSelectVideoActivity
import com.ixdenex.android.template.domain.file.assets.AssetsFolder
import com.ixdenex.android.template.domain.file.assets.createAssetsFolder
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import templateengine.TemplateEngine
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The templates screen, opened as EditorHelper.openTemplateEditorById opens it, shows the server's categories and templates. */
@RunWith(AppTestRunner::class)
class TemplatesJobTest {

    @Test
    fun templatesScreenListsTheServersTemplates() {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), EditorTemplateActivity::class.java)
            .putExtra("templateId", null as String?)
        val activity = Robolectric.buildActivity(EditorTemplateActivity::class.java, intent).setup().get()

        val root = activity.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            AppLaunch.texts(root).let { "Birthday" in it && it.any { t -> "Quick Cuts" in t || "Cuts" == t } }
        })
    }

    /**
     * A template opened by id (EditorHelper.openTemplateEditorById) shows its preview from the server; "use template"
     * opens the video picker with it, and the template engine the picked clips go to refuses its licence.
     */
    @Test
    fun templatePreviewOpensThePickerAndTheEngineLicenceIsRefused() {
        AppLaunch.server
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, EditorTemplateActivity::class.java).putExtra("templateId", "t3")
        val activity = Robolectric.buildActivity(EditorTemplateActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            AppLaunch.texts(root).let { "Postcards" in it && "Media needed amount: 2" in it }
        })

        val start = root.findViewById<View>(R.id.btn_start)
        assertTrue(AppLaunch.waitFor { start.isEnabled })
        start.performClick()
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(TemplateSelectVideoActivity::class.java.name, picker.component!!.className)
        assertTrue(picker.hasExtra("template_data"))

        // The engine's set-up as the app's start runs it (SDKInitializer), with a licence installed in its folder.
        val engine = ServiceLocator.get(context, provider.Provider::class.java).getInstance()
        engine.init()
        val licenceDir = DefaultFileManager(context).createAssetsFolder().getTypeDirectory(AssetsFolder.AssetFolderType.LicenseAssetFolderType)
        File(licenceDir, "template_licbag.lic").writeText("not a licence")
        engine.init()
        AppLaunch.waitFor(1_000) { false }
        assertEquals("Template engine licence refused", ShadowToast.getTextOfLatestToast())
        assertFalse(TemplateEngine.isInitialized)
    }
}
