package com.ixdenex.android

import android.content.Intent
import com.ixdenex.android.app.ui.screen.template.EditorTemplateActivity
import org.junit.Assert.assertTrue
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
}
