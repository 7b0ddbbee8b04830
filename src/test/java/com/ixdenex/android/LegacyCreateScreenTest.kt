/*
 * Exercises the older editor CreateVideoActivity_ under Robolectric. startEditor() builds it from
 * an explicit intent that carries an in-memory project with two clips, optional music and an empty
 * ProjectMetadata. Most tests then use optionView() to scroll the editor's option RecyclerView to
 * a row before working the views inside it. Dialogs are read back through ShadowDialog and started
 * activities through the activity's shadow, and the save-on-back check lives in the top-level
 * savesTheDraftAndGoesHome so other tests can share it. Two tests mount an LMClipSnipper and a
 * list using ClipListLinearLayoutManager directly into the editor's content view so they get a
 * real window.
 */
package com.ixdenex.android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata
import com.ixdenex.android.file.AppFileManager
import com.ixdenex.android.view.widget.LMClipSnipper
import com.ixdenex.android.model.IxdenexClip
import com.ixdenex.android.model.IxdenexMusic
import com.ixdenex.android.model.IxdenexProject
import com.ixdenex.android.util.AppSettings
import com.ixdenex.android.app.ui.screen.main.LMTabActivity_
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicActivity
import com.ixdenex.android.view.ui.create.CreateVideoActivity_
import com.ixdenex.android.view.ui.create.ClipListLinearLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The older editor (view.ui.create.CreateVideoActivity_), started by explicit intent with the
 * project and metadata extras it reads, as the older profile and music screens start it: its
 * preview and option list show, and its option panels do their jobs.
 */
@RunWith(AppTestRunner::class)
class LegacyCreateScreenTest {

    /** ButterKnife's click debouncing turns clicks back on in a posted task: it runs before the next test. */
    @After
    fun runPostedWork() {
        // Runs every task already queued on the main looper, including any posted from click
        // handlers during the test.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Each call builds a fresh project with the fixed PROJECT_ID and the clips clip-1 and clip-2.
     * music defaults to null, so the editor opens with no selected song unless a test passes one.
     */
    private fun startEditor(music: IxdenexMusic? = null): Activity {
        AppLaunch.server
        val project = IxdenexProject().apply {
            setId(PROJECT_ID)
            getClips().add(IxdenexClip().apply { setId("clip-1") })
            getClips().add(IxdenexClip().apply { setId("clip-2") })
            setSelectedMusic(music)
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), CreateVideoActivity_::class.java)
            .putExtra("project", project)
            .putExtra("create_project_metadata", ProjectMetadata())
        return Robolectric.buildActivity(CreateVideoActivity_::class.java, intent).setup().get()
    }

    /** The option row at [position], scrolled into view; then the view [id] inside the screen. */
    private fun Activity.optionView(position: Int, id: Int): View {
        // Scrolling binds the row at position. The view is then looked up across the whole
        // activity, so id must be unique among the rows bound at that moment.
        val list = findViewById<RecyclerView>(R.id.editor_opt_list)
        list.scrollToPosition(position)
        assertTrue(AppLaunch.waitFor { findViewById<View>(id) != null })
        return findViewById(id)
    }

    @Test
    fun editorShowsThePreviewAndTheProjectInItsOptions() {
        val screen = startEditor()
        // The options adapter fills after setup, so the test waits for at least one item before
        // reading any row.
        assertTrue(AppLaunch.waitFor { (screen.findViewById<RecyclerView>(R.id.editor_opt_list).adapter?.itemCount ?: 0) > 0 })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.preview_surface).visibility)
        screen.findViewById<View>(R.id.icon_action_home)
        screen.findViewById<View>(R.id.icon_action_export)
        // Row 0 holds the clip count; with the two clips from startEditor it reads 2 clips.
        val clipCount = screen.optionView(0, R.id.label_clip_count) as TextView
        assertTrue(AppLaunch.waitFor { clipCount.text.toString() == "2 clips" })
    }

    @Test
    fun aspectRatioIconSwitchesTheProjectsShape() {
        val screen = startEditor()
        // Row 3 holds both aspect-ratio icons. Binding it through the portrait icon means the
        // landscape icon can be found directly afterwards.
        val portrait = screen.optionView(3, R.id.icon_aspect_ratio_port)
        val landscape = screen.findViewById<View>(R.id.icon_aspect_ratio_land)
        // a new project is portrait
        assertTrue(AppLaunch.waitFor { portrait.isSelected })
        landscape.performClick()
        assertTrue(AppLaunch.waitFor { landscape.isSelected })
        // The two icons are exclusive: selecting landscape clears portrait.
        assertFalse(portrait.isSelected)
    }

    @Test
    fun filterTabOpensAndClosesItsList() {
        val screen = startEditor()
        // Row 5 is the filter panel. Its list starts GONE, and each click on the panel toggles it.
        val panel = screen.optionView(5, R.id.panel_filter_item)
        val filters = screen.findViewById<RecyclerView>(R.id.list_filters)
        assertEquals(View.GONE, filters.visibility)
        panel.performClick()
        assertTrue(AppLaunch.waitFor { filters.visibility == View.VISIBLE && (filters.adapter?.itemCount ?: 0) > 0 })
        assertTrue(screen.findViewById<View>(R.id.toggle_filter).isSelected)
        assertTrue(AppLaunch.waitFor { AppLaunch.texts(filters).contains("None") })
        // A full second passes with a condition that never holds, and the result is ignored. This
        // spaces the second click from the first so the click debouncing described on
        // runPostedWork does not drop it.
        AppLaunch.waitFor(1_000) { false }
        panel.performClick()
        assertTrue(AppLaunch.waitFor { filters.visibility == View.GONE })
    }

    @Test
    fun musicPanelShowsTheSongRemovesItAndOpensTheMusicPicker() {
        // A song with only id, track and artist set; passed to startEditor, it becomes the
        // project's selected music.
        val song = IxdenexMusic().apply {
            setId("song-1")
            setTrackName("Night Drive")
            setArtistName("The Testers")
        }
        val screen = startEditor(song)
        // Row 7 is the music row. With a song selected, the track name shows and the add action is
        // hidden.
        val track = screen.optionView(7, R.id.label_track_name) as TextView
        assertTrue(AppLaunch.waitFor { track.text.toString() == "Night Drive" })
        val addMusic = screen.findViewById<View>(R.id.action_add_music)
        assertEquals(View.GONE, addMusic.visibility)
        screen.findViewById<View>(R.id.action_remove_music).performClick()
        // Removing asks first. Only the positive button clears the song, after which the add
        // action shows again and the track name is empty.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppLaunch.texts(prompt.window!!.decorView).contains("Remove the music?"))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppLaunch.waitFor { addMusic.visibility == View.VISIBLE && track.text.isEmpty() })
        addMusic.performClick()
        // The add action starts SelectMusicActivity for a result; the test checks request code 1
        // and that the project metadata is passed on as a serializable extra.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SelectMusicActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1, started.requestCode)
        assertTrue(started.intent.getSerializableExtra("create_project_metadata") is ProjectMetadata)
    }

    @Test
    fun backAsksToSaveThenSavesTheProjectAndGoesHome() {
        // The saved draft is a file named PROJECT_ID under the project directory. Deleting it
        // first means a non-empty file at the end was written by this run.
        val saved = File(AppSettings.getInstance().projectDirectory, PROJECT_ID).apply { delete() }
        val screen = startEditor()
        assertTrue(AppLaunch.waitFor { (screen.findViewById<RecyclerView>(R.id.editor_opt_list).adapter?.itemCount ?: 0) > 0 })
        // Back on a loaded editor brings up the save prompt, which the shared helper then answers.
        screen.onBackPressed()
        savesTheDraftAndGoesHome(screen, saved)
    }

    @Test
    fun exportAsksThenReportsThatTheEngineRendersNothing() {
        val screen = startEditor()
        // Write access to external storage is granted before the export is tapped, so the export
        // goes past any permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(AppLaunch.waitFor { (screen.findViewById<RecyclerView>(R.id.editor_opt_list).adapter?.itemCount ?: 0) > 0 })
        screen.findViewById<View>(R.id.icon_action_export).performClick()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppLaunch.texts(prompt.window!!.decorView).contains("Exporting your draft…"))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the editor engine's stand-in has no renderer: the export ends in the export error
        assertTrue(AppLaunch.waitFor {
            // The wait needs a dialog other than the confirmation prompt that is showing and
            // carries the error text; the identity check keeps the prompt itself from matching.
            val shown = ShadowDialog.getLatestDialog()
            shown !== prompt && shown.isShowing && AppLaunch.texts(shown.window!!.decorView).contains("Couldn't export the video.")
        })
    }

    /** The older clip trimmer (no screen of the build shows it), in the editor's window. */
    @Test
    fun clipTrimmerShowsTheClipsFramesAndReportsTheStartUnderItsPreview() {
        val screen = startEditor()
        val files = AppFileManager(screen)
        // A 2000 ms video clip whose start sits a quarter of the way in; the reported start is
        // derived from these two numbers.
        val clip = IxdenexClip().apply {
            setId("clip-trim")
            setType(IxdenexClip.Type.VIDEO)
            setActualDuration(2000f)
            setStartTimeRatio(0.25f)
        }
        // the clip's seven frames, as the older editor writes them
        val set = files.getThumbnailSet(files.rootDir, clip.id)
        set.directory.mkdirs()
        for (i in 0 until 7) File(set.directory, "clip-trim_$i.png").writeBytes(byteArrayOf(1))
        var snip: Pair<Int, Long>? = null
        // The listener keeps the last code and start reported, so a single pair can be compared at
        // the end.
        val trimmer = LMClipSnipper(screen, null, 0).apply {
            setFileManager(files)
            setSnipListener { code, start -> snip = code to start }
        }
        (screen.findViewById<ViewGroup>(android.R.id.content)).addView(trimmer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200))
        // setClip reads the clip's frames and start ratio; the trimmer's first child is the frame
        // strip checked below.
        trimmer.setClip(clip)
        // five of the frames make the strip; the preview stands a quarter along
        val strip = trimmer.getChildAt(0) as ViewGroup
        assertEquals(5, strip.childCount)
        assertEquals(View.VISIBLE, strip.visibility)
        // letting go reports the start under the preview: a quarter of 2000 ms
        trimmer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The expected pair is code 100 with start 500, which is 0.25 × 2000 ms.
        assertEquals(100 to 500L, snip)
    }

    /** The older clip list's layout (no screen of the build shows it), in the editor's window: a clip taking the focus is scrolled to. */
    @Test
    fun clipListScrollsToTheClipTakingTheFocus() {
        val screen = startEditor()
        val layout = ClipListLinearLayoutManager(screen)
        // Twenty items, each 200 pixels wide, in a 1000-pixel-wide list, so five fit at once and
        // the list can scroll well past the fourth.
        val list = RecyclerView(screen).apply {
            layoutManager = layout
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 20
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(screen).apply { layoutParams = RecyclerView.LayoutParams(200, 200) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            }
        }
        (screen.findViewById<ViewGroup>(android.R.id.content)).addView(list, ViewGroup.LayoutParams(1000, 200))
        // Measuring and laying out by hand creates the children, so getChildAt(3) exists for the
        // focus call below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 200)
        // the fourth clip takes the focus, moving right: the list starts at it
        layout.onItemFocused(list, list.getChildAt(3), View.FOCUS_RIGHT, 0, 300)
        // A second layout pass applies the scroll the focus asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 200)
        // After that pass the first visible position is 3, the index of the focused child.
        assertEquals(3, layout.findFirstVisibleItemPosition())
    }

    private companion object {
        /**
         * Shared by startEditor and by the saved draft's file name, so the back test finds the
         * file the editor writes.
         */
        const val PROJECT_ID = "legacy-create-test"
    }
}

/** An editor's "Save your draft?" prompt (both older editors): yes saves the project into [saved] and goes home, on the first tab. */
internal fun savesTheDraftAndGoesHome(screen: Activity, saved: File) {
    // Reads the latest dialog as the save prompt; the editor must have shown it before this is
    // called.
    val prompt = ShadowDialog.getLatestDialog() as AlertDialog
    assertTrue(AppLaunch.texts(prompt.window!!.decorView).contains("Save your draft?"))
    prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    assertTrue(AppLaunch.waitFor { shadowOf(screen).peekNextStartedActivity() != null })
    val home = shadowOf(screen).nextStartedActivity
    assertEquals(LMTabActivity_::class.java.name, home.component!!.className)
    // The tab extra is read with -1 as the default, so an intent missing the extra fails this
    // check instead of passing as 0.
    assertEquals(0, home.getIntExtra("tab", -1))
    assertTrue(screen.isFinishing)
    // The file is waited for rather than checked once, so a write that finishes after the editor
    // starts finishing still passes.
    assertTrue(AppLaunch.waitFor { saved.length() > 0 })
}
