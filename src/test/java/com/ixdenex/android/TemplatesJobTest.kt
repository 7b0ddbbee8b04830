/*
 * Drives the template editor and its video picker as Robolectric activities against the app's test
 * server and checks what the screens show. One test edits a seeded template through reflection,
 * triggers a refresh, and records the list adapter's notifications; it restores the seed in a
 * finally. Two tests add a video row to DeviceMediaStore and register that provider before the
 * picker reads its album. Each picker is built from the intent the editor started, because
 * Robolectric records started activities instead of launching them. previews and all walk the
 * whole fragment tree, so clip previews nested in child fragment managers are found too.
 */
package com.ixdenex.android

import android.Manifest
import android.content.Intent
import android.provider.MediaStore
import com.ixdenex.android.app.ui.screen.template.EditorTemplateActivity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import com.ixdenex.android.app.ui.screen.template.templatelist.TemplateListAdapter
import app.service2.ServiceLocator
import com.ixdenex.android.app.ui.screen.template.cameraroll.TemplateAlbumContentAdapter
import com.ixdenex.android.app.ui.screen.template.cameraroll.TemplateMediaPreview
import com.ixdenex.android.app.ui.screen.template.cameraroll.TemplateSelectVideoActivity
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

    /**
     * Opens the editor with no template id and waits for the list's categories and template titles
     * to load.
     */
    @Test
    fun templatesScreenListsTheServersTemplates() {
        AppLaunch.server
        // The cast picks the String overload of putExtra, so the extra is present with a null
        // value and names no template.
        val intent = Intent(RuntimeEnvironment.getApplication(), EditorTemplateActivity::class.java)
            .putExtra("templateId", null as String?)
        val activity = Robolectric.buildActivity(EditorTemplateActivity::class.java, intent).setup().get()

        val root = activity.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            // "Birthday" must match a whole text. The template can show either as a text
            // containing "Quick Cuts" or as the exact text "Cuts", and either one passes.
            AppLaunch.texts(root).let { "Birthday" in it && it.any { t -> "Quick Cuts" in t || "Cuts" == t } }
        })
    }

    /**
     * A pull-to-refresh that brings back a template whose title the server has changed updates that template's cell
     * in place: the list reports it changed, not removed and inserted as another template.
     */
    @Test
    fun refreshedTemplateWithANewTitleIsUpdatedInPlace() {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), EditorTemplateActivity::class.java)
            .putExtra("templateId", null as String?)
        val activity = Robolectric.buildActivity(EditorTemplateActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Several lists can share the id rv_template, so the one holding template t1 is picked by
        // its content. The lambda searches again on each call because the lists fill in as data
        // arrives.
        val trending = { AuthScreens.views(root).firstOrNull { it.id == R.id.rv_template &&
            ((it as RecyclerView).adapter as TemplateListAdapter).currentList.any { t -> t.postId == "t1" } } as RecyclerView? }
        // The first load must finish before the observer below is registered; otherwise its
        // inserts would land in events and break the exact check at the end.
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { trending() != null && "Cuts" in AppLaunch.texts(root) })
        val list = trending()!!
        // Each adapter notification adds one entry. A refresh that is diffed as a removal plus an
        // insertion would leave ["removed", "inserted"] here instead of ["changed"].
        val events = mutableListOf<String>()
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { events += "changed" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "removed" }
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { events += "moved" }
        })

        // This is the server's own JsonObject and not a copy, so the next fetch of the templates
        // sees the new title.
        val t1 = serverTemplate("t1")
        t1.addProperty("short_title", "Cuts Remix")
        try {
            // findViewById searches the list's parent and its descendants. The refresh listener is
            // a private field of SwipeRefreshLayout read by reflection, so a renamed field in that
            // library throws NoSuchFieldException here.
            val refresh = (list.parent as View).findViewById<SwipeRefreshLayout>(R.id.refresh_content)
            // what the pull-down gesture calls
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { "Cuts Remix" in AppLaunch.texts(root) })
            // Exactly one "changed" notification is expected, with no inserts, removals or moves.
            assertEquals(listOf("changed"), events)
        } finally {
            // The seed is shared through AppLaunch.server, so the title is put back even when an
            // assertion above fails.
            t1.addProperty("short_title", "Cuts")
        }
    }

    /** The stand-in server's own record of template [id] (its seed), as the server would edit it. */
    private fun serverTemplate(id: String): JsonObject {
        // Reads two private fields in a row, store on the server and then seed on the store; a
        // rename of either throws NoSuchFieldException.
        val store = AppLaunch.server.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(AppLaunch.server)
        val seed = store.javaClass.getDeclaredField("seed").apply { isAccessible = true }.get(store) as JsonObject
        // first throws NoSuchElementException when no template has that id. Gson's asJsonObject
        // casts the element without copying it, so the caller edits the seed itself.
        return seed.getAsJsonArray("templates").map { it.asJsonObject }.first { it.get("id").asString == id }
    }

    /**
     * A template opened by id (EditorHelper.openTemplateEditorById) shows its preview from the server; "use template"
     * opens the video picker with it, whose album lists the device's videos; the template engine the picked clips go
     * to refuses the licence the app ships.
     */
    @Test
    fun templatePreviewOpensThePickerAndTheEngineLicenceIsRefused() {
        AppLaunch.server
        val context = RuntimeEnvironment.getApplication()
        // All three read permissions are granted, so the media check passes whichever one the app
        // asks for.
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        val camera = File(context.getExternalFilesDir(null), "DCIM/Camera").apply { mkdirs() }
        // The file gets 64 bytes so that its path exists on disk. The row is added before the
        // provider is registered, so the picker's first query already returns it.
        DeviceMediaStore.rows += arrayOf<Any?>("21", File(camera, "harbor.mp4").apply { writeBytes(ByteArray(64)) }.path,
            "harbor.mp4", "Camera", 6000L, 1080, 1920, 64L, "video/mp4", "101", 1000L)
        // Registers DeviceMediaStore under MediaStore's authority, so the app's media queries are
        // answered from its rows.
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        // Template id t3 opens that template's preview directly instead of the list.
        val intent = Intent(context, EditorTemplateActivity::class.java).putExtra("templateId", "t3")
        val activity = Robolectric.buildActivity(EditorTemplateActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            AppLaunch.texts(root).let { "Postcards" in it && "Select 2 clips" in it }
        })

        val start = root.findViewById<View>(R.id.btn_start)
        // The click waits until the button is enabled, so it comes once the preview can act on it.
        assertTrue(AppLaunch.waitFor { start.isEnabled })
        start.performClick()
        // nextStartedActivity takes the intent off the shadow's queue, and the picker is then
        // built from that intent by hand.
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(TemplateSelectVideoActivity::class.java.name, picker.component!!.className)
        assertTrue(picker.hasExtra("template_data"))

        // the picker's album: the device's video
        val album = Robolectric.buildActivity(TemplateSelectVideoActivity::class.java, picker).setup().get()
        val albumRoot = album.window.decorView
        assertTrue("texts: ${AppLaunch.texts(albumRoot)}", AppLaunch.waitFor {
            // Both the album name "Camera" and the text "1" must be shown as whole texts.
            AppLaunch.texts(albumRoot).containsAll(listOf("Camera", "1"))
        })
        val grid = albumRoot.findViewById<RecyclerView>(R.id.grid_media)
        // The grid's items must include the clip whose path ends in harbor.mp4, the row added
        // above.
        assertTrue((grid.adapter as TemplateAlbumContentAdapter).currentList.any { it.media.dataUrl?.endsWith("harbor.mp4") == true })

        // The engine's set-up as the app's start runs it (SDKInitializer): the licence the app ships is refused.
        ServiceLocator.get(context, provider.Provider::class.java).getInstance().init()
        // ShadowToast returns the text of the last toast shown; the refused licence is reported
        // that way, and the engine stays uninitialized.
        assertEquals("Template engine licence refused", ShadowToast.getTextOfLatestToast())
        assertFalse(TemplateEngine.isInitialized)
    }

    /** A clip's preview opened from the template's video picker is shown again once the picker is recreated, as on a rotation. */
    @Test
    fun clipPreviewIsKeptWhenThePickerIsRecreated() {
        AppLaunch.server
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        val camera = File(context.getExternalFilesDir(null), "DCIM/Camera").apply { mkdirs() }
        DeviceMediaStore.rows += arrayOf<Any?>("22", File(camera, "pier.mp4").apply { writeBytes(ByteArray(64)) }.path,
            "pier.mp4", "Camera", 6000L, 1080, 1920, 64L, "video/mp4", "101", 1000L)
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        val intent = Intent(context, EditorTemplateActivity::class.java).putExtra("templateId", "t3")
        val activity = Robolectric.buildActivity(EditorTemplateActivity::class.java, intent).setup().get()
        val start = activity.window.decorView.findViewById<View>(R.id.btn_start)
        assertTrue(AppLaunch.waitFor { start.isEnabled })
        start.performClick()
        // The controller is kept, not just the activity, so that the same picker can be recreated
        // later.
        val controller = Robolectric.buildActivity(TemplateSelectVideoActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        var grid: RecyclerView? = null
        // The grid is looked up again on each pass, because it may not exist yet or may not have
        // the clip loaded.
        assertTrue(AppLaunch.waitFor {
            grid = controller.get().window.decorView.findViewById(R.id.grid_media)
            (grid?.adapter as? TemplateAlbumContentAdapter)?.currentList?.any { it.media.dataUrl?.endsWith("pier.mp4") == true } == true
        })
        val pier = (grid!!.adapter as TemplateAlbumContentAdapter).currentList.indexOfFirst { it.media.dataUrl?.endsWith("pier.mp4") == true }
        // Without a measure and layout pass, the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null. At 1080 by 1920 the clip's cell gets
        // bound.
        grid!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid!!.layout(0, 0, 1080, 1920)
        // a tap on the clip opens its preview
        grid!!.findViewHolderForAdapterPosition(pier)!!.itemView.performClick()
        // The tap adds a TemplateMediaPreview fragment somewhere in the picker's fragment tree.
        assertTrue(AppLaunch.waitFor { previews(controller.get()).isNotEmpty() })

        // Destroys the picker and builds a new instance from the saved state; from now on
        // controller.get() returns the new activity.
        controller.recreate()

        // The preview must come back with its view created, not just as a fragment restored
        // without a view.
        assertTrue(AppLaunch.waitFor { previews(controller.get()).any { it.view != null } })
    }

    /** Frames asked of the template player before a template is attached to it: none come, and the caller goes on. */
    @Test
    fun templatePlayerGivesNoFramesBeforeATemplateIsAttached() {
        // The player is made on its own with only the application, so no template is attached to
        // it.
        val player = com.ixdenex.android.template.magictemplate.player.TemplatePlayerImpl(RuntimeEnvironment.getApplication())
        // withTimeoutOrNull gives null after 5 seconds, and null fails the assertion below, so a
        // call that never returns fails the test instead of hanging it.
        val frames = kotlinx.coroutines.runBlocking { kotlinx.coroutines.withTimeoutOrNull(5_000) { player.extractFrames(listOf(100, 200)) } }
        assertEquals(emptyList<android.graphics.Bitmap>(), frames)
    }

    /**
     * Finds every clip preview at any depth of the activity's fragments.
     */
    private fun previews(activity: androidx.fragment.app.FragmentActivity): List<TemplateMediaPreview> =
        all(activity.supportFragmentManager.fragments).filterIsInstance<TemplateMediaPreview>()

    /**
     * Depth-first: each fragment comes before its children, and an empty list gives an empty
     * result.
     */
    private fun all(fragments: List<androidx.fragment.app.Fragment>): List<androidx.fragment.app.Fragment> =
        fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
}
