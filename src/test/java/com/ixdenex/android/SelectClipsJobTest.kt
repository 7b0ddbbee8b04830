/*
 * Robolectric tests of the clip picker, each starting it a different way and waiting on what it
 * shows. The gallery test first fills DeviceMediaStore.rows, then registers that provider under
 * the MediaStore authority, so the picker's gallery queries read those rows. It opens the picker
 * with openPicker and finds its AlbumFragment with lateinitFind. The link tests start each
 * activity by hand from the intent the one before it recorded. DeviceMediaStore.rows lives in a
 * companion object, so rows added by one test stay for later queries in the same process.
 */
package com.ixdenex.android

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.screen.selectclips.AlbumContentAdapter
import com.ixdenex.android.app.ui.screen.selectclips.AlbumFragment
import com.ixdenex.android.app.ui.screen.selectclips.AlbumViewModel
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.app.ui.deeplink.SelectVideoDeeplinks
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.deeplink.DeeplinkUnpackingActivity
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.entity.media.MediaBucketType
import instagram.InstagramAuthDialog
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The clip picker, opened as the tab bar's create button opens it past the editor licence gate, lists the device's
 * gallery (MediaStore) and takes a tapped video into the selection.
 */
@RunWith(AppTestRunner::class)
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class SelectClipsJobTest {

    @Test
    fun galleryListsTheDevicesVideosAndSelectsOne() {
        val app = RuntimeEnvironment.getApplication()
        // The permissions are granted before the picker starts, as for a user who already allowed
        // gallery access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        val camera = File(app.getExternalFilesDir(null), "DCIM/Camera").apply { mkdirs() }
        // Each row holds its values in the order of DeviceMediaStore.columns: id, path, name,
        // album, duration, width, height, size, MIME type, album id, date added. Both files are
        // written (64 bytes each) so that their paths exist, and both share the album id "101".
        DeviceMediaStore.rows += listOf(
            arrayOf<Any?>("11", File(camera, "beach.mp4").apply { writeBytes(ByteArray(64)) }.path, "beach.mp4",
                "Camera", 8000L, 1080, 1920, 64L, "video/mp4", "101", 1000L),
            arrayOf<Any?>("12", File(camera, "dog.jpg").apply { writeBytes(ByteArray(64)) }.path, "dog.jpg",
                "Camera", 0L, 1080, 1080, 64L, "image/jpeg", "101", 2000L))
        // This is registered only after the rows are added; each query sorts and copies the rows
        // as they are at that moment.
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)

        val picker = openPicker().get()

        val album = lateinitFind(picker)
        val root = picker.window.decorView
        // the newest album, "Camera", opens with its two media
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { AppLaunch.texts(root).containsAll(listOf("Camera", "2")) })
        val grid = album.requireView().findViewById<RecyclerView>(R.id.grid_media)
        val next = album.requireView().findViewById<View>(R.id.btn_action_next)
        assertFalse(next.isEnabled)

        // The adapter's items are not all media, so the beach video is found by the end of its
        // path. If it is missing, the index is -1, no holder is found and the later !! throws.
        val adapter = grid.adapter as AlbumContentAdapter
        val beach = adapter.items.indexOfFirst { (it as? AlbumContentAdapter.AlbumContent.AlbumMediaContent)?.media?.dataUrl?.endsWith("beach.mp4") == true }
        // The grid is laid out at a phone-sized 1080 × 1920 so that it binds view holders. Without
        // a layout, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // taps a second apart (the app ignores a second tap within 500 ms)
        grid.findViewHolderForAdapterPosition(beach)!!.itemView.findViewById<View>(R.id.tick_media_select).performClick()

        // the video is taken: the tick shows it, "Next" is on and the selected strip below shows it
        assertTrue(AppLaunch.waitFor { next.isEnabled })
        val strip = picker.findViewById<RecyclerView>(R.id.selected_media_list)
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.selected_media_container).visibility)
        // The strip holds exactly one item, the beach video.
        assertEquals(1, strip.adapter!!.itemCount)
    }

    @Test
    fun clipsTabListsTheServersStockClipCategories() {
        AppLaunch.server
        // the intent the clip-categories deep link makes (SelectVideoDeeplinks): the picker on its stock clips tab
        val intent = SelectVideoDeeplinks.launchSelectVideo(RuntimeEnvironment.getApplication(), Bundle())
        val picker = Robolectric.buildActivity(SelectVideoActivity::class.java, intent).setup().get()

        val root = picker.window.decorView
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            AppLaunch.texts(root).containsAll(listOf("Nature", "City"))
        })
    }

    /** A clip search link from outside (…/motif/<term>) opens the picker's stock clips tab already searching the term. */
    @Test
    fun clipSearchLinkOpensTheClipsTabSearchingItsTerm() {
        AppLaunch.server
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.clipapp.example/motif/nature"))
        val unpacking = Robolectric.buildActivity(DeeplinkUnpackingActivity::class.java, view).setup().get()
        // Robolectric records a started activity instead of launching it, so each hop is built by
        // hand from the intent the one before it recorded. This wait's result is not asserted.
        AppLaunch.waitFor { shadowOf(unpacking).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainLandingActivity::class.java, shadowOf(unpacking).nextStartedActivity).setup().get()
        AppLaunch.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val started = shadowOf(main).nextStartedActivity
        assertEquals(SelectVideoActivity::class.java.name, started?.component?.className)
        val picker = Robolectric.buildActivity(SelectVideoActivity::class.java, started).setup().get()

        val root = picker.window.decorView
        // The term from the link's path, lowercase as in the link.
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor { AppLaunch.texts(root).contains("nature") })
    }

    /** Instagram's "manage access" link in the Instagram sign-in closes it as a cancel and loads nothing more. */
    @Test
    fun instagramManageAccessLinkClosesTheSignInWithoutLoadingThePage() {
        val picker = openPicker().get()
        val album = lateinitFind(picker)
        // no Instagram token yet: opening the Instagram bucket (as AlbumFragment.openBucket does) shows the sign-in
        val instagram = MediaBucketType.Instagram
        // The view model is scoped to the AlbumFragment.
        ViewModelProvider(album)[AlbumViewModel::class.java]
            .doOnAlbumSelected(MediaBucket(instagram.id, instagram.displayName, instagram.displayThumbnailUrl))
        assertTrue(AppLaunch.waitFor { ShadowDialog.getLatestDialog() is InstagramAuthDialog })
        val signIn = ShadowDialog.getLatestDialog()
        // The dialog's WebView is the first child of the first child of its content view.
        val webView = (signIn.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as WebView
        // The URL is kept to show afterwards that nothing else was loaded.
        val authPage = shadowOf(webView).lastLoadedUrl

        // The client is called directly, as the WebView would call it on a navigation to the
        // manage-access page.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://www.instagram.com/accounts/manage_access")

        // the picker says "Access denied"; the closed sign-in does not go on to the manage-access page
        assertTrue(AppLaunch.waitFor { ShadowDialog.getLatestDialog() !== signIn &&
            AppLaunch.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Access denied") })
        assertFalse(signIn.isShowing)
        // The last loaded URL is still the sign-in page, so the manage-access page was never
        // loaded.
        assertEquals(authPage, shadowOf(webView).lastLoadedUrl)
    }

    companion object {
        /**
         * Starts the clip picker as the tab bar's create button does once the editor licence gate lets it through
         * (BottomNavHostFragment.startVideoCreation); the gate itself refuses on a fresh install (EditorJobTest).
         */
        fun openPicker(): ActivityController<SelectVideoActivity> {
            AppLaunch.server
            // The creative-cloud state and flow type are set before the picker starts.
            refreshUserCreativeCloud(ucc(), EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR)
            val intent = Intent(RuntimeEnvironment.getApplication(), SelectVideoActivity::class.java)
            // setup() takes the activity through create, start and resume; the controller is
            // returned so callers can call get().
            return Robolectric.buildActivity(SelectVideoActivity::class.java, intent).setup()
        }
    }

    private fun lateinitFind(activity: FragmentActivity): AlbumFragment {
        var found: AlbumFragment? = null
        // The whole fragment tree is searched, children included, and only a fragment that already
        // has its view counts.
        AppLaunch.waitFor { found = all(activity.supportFragmentManager.fragments).filterIsInstance<AlbumFragment>()
            .firstOrNull { it.view != null }; found != null }
        // On a timeout, the error lists every fragment in the tree.
        return found ?: error("no album: ${all(activity.supportFragmentManager.fragments)}")
    }

    /**
     * Depth first: each fragment comes before its own child fragments.
     */
    private fun all(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
}

/** The device's media store, as the system's media provider answers a files query. */
class DeviceMediaStore : ContentProvider() {
    companion object {
        val columns = arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DURATION, MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT, MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.DATE_ADDED)
        /**
         * These rows are shared by every query and every test; the shown code only appends to
         * them.
         */
        val rows = mutableListOf<Array<Any?>>()
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor {
        // A null projection means all columns, in the order of columns.
        val wanted = projection ?: columns
        val cursor = MatrixCursor(wanted)
        // Rows are sorted by date added (index 10), oldest first: beach (1000) comes before dog
        // (2000). Each requested column is looked up by its place in columns. A requested name
        // that is not in columns gives -1 and makes the row lookup throw. The selection and sort
        // order are ignored, so every query gets every row.
        rows.sortedBy { it[10] as Long }.forEach { row -> cursor.addRow(wanted.map { row[columns.indexOf(it)] }) }
        return cursor
    }
    /**
     * Writes are not supported: insert returns null, and delete and update report 0 rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
