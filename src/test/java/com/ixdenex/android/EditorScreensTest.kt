package com.ixdenex.android

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.storage.DefaultFileManager
import androidx.fragment.app.commitNow
import com.ixdenex.android.app.data.editor.doIfCanStartEditorFlow
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.ixdenex.android.app.data.editor.WatermarkGenerator
import com.ixdenex.android.app.ui.screen.camera.ClassicEditorViewModel
import com.ixdenex.android.app.ui.screen.camera.EditClipFragment
import com.ixdenex.android.app.ui.screen.camera.EditorViewModel
import com.ixdenex.android.app.ui.screen.camera.widget.EditTextDialog
import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorActivity
import com.ixdenex.android.app.ui.screen.editor.NewClipFrameRangeSlider
import com.ixdenex.android.app.ui.screen.editor.ZoomableTextureView
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipAction
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.PlaybackState
import storage.FileManager
import com.ixdenex.android.app.ui.screen.camera.recorder.CameraActivity
import com.ixdenex.android.app.ui.screen.camera.recorder.CameraControlFragment
import com.ixdenex.android.app.ui.screen.camera.recorder.CameraPreviewFragment
import com.ixdenex.android.app.ui.screen.camera.recorder.RecorderViewModel
import com.ixdenex.android.domain.entity.camera.RecordState
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import com.ixdenex.android.app.ui.screen.classicEditor.ExportIxdenexFragment
import com.ixdenex.android.app.ui.screen.classicEditor.options.editClip.EditClipPreviewFragment
import com.ixdenex.android.initializer.SDKInitializer
import com.ixdenex.android.app.data.editor.isEditorLicenseExpired
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.screen.camera.widget.ClassicEditorEditTextDialog
import com.ixdenex.android.app.ui.screen.classicEditor.ClassicPlaybackFragment
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.ColorListAdapter
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.ColorPickerDialogFragment
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.FontPickerDialogFragment
import com.ixdenex.android.app.ui.screen.create.share.ShareIxdenexDialog
import com.ixdenex.android.app.ui.screen.editor.EditorActivity
import com.ixdenex.android.app.ui.screen.editor.MainEditorActivity
import app.event2.OneTimeEvent
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextEvent
import com.ixdenex.android.app.ui.screen.editor.options.clips.EditBarOptionFragment
import com.ixdenex.android.domain.entity.editor.TextInfo2
import com.ixdenex.android.app.ui.screen.editor.options.editClip.EditClipOptionFragment
import com.ixdenex.android.app.ui.screen.editor.options.filter.FilterOptionFragment
import com.ixdenex.android.app.ui.screen.editor.options.music.MusicOptionFragment
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity_
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicActivity_
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.Font
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The editor, clip-picking and music screens, started as Android starts a declared activity (the
 * pickers under their AndroidAnnotations names; the editor as the drafts screen opens it once its licence gate has
 * passed), with the editor's option screens, the share dialog and the text pickers shown in the editor.
 */
@RunWith(AppTestRunner::class)
class EditorScreensTest {

    @Test
    fun pickersEditorOptionsAndDialogsShowTheirViews() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()

        // Both pickers stand behind the editor licence gate: once the app's start has set the editing engine up
        // (SDKInitializer), the licence a fresh install ships stands refused.
        SDKInitializer().initSdks(app)
        ucc().refreshUserCreativeCloud(EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR)
        for (picker in listOf(SelectVideoActivity_::class.java, SelectMusicActivity_::class.java)) {
            val shown = Robolectric.buildActivity(picker, Intent(app, picker)).setup().get()
            assertTrue("no licence dialog on $picker", AppLaunch.waitFor { shown.supportFragmentManager.fragments.any { d ->
                (d as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView
                    ?.let { AppLaunch.texts(it).contains(app.getString(R.string.title_update_required)) } == true } })
        }

        // The older main editor screen: its presenter gets the screen as its view once it is started.
        val mainEditor = Robolectric.buildActivity(MainEditorActivity::class.java, Intent(app, MainEditorActivity::class.java))
            .setup().get()
        assertTrue(mainEditor.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))

        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(1024)) }
        val clip = Clip(media = Media(_id = "clip-1", _dataUrl = video.absolutePath, type = MediaType.VIDEO), assignedDuration = 5_000)
        val editor = Robolectric.buildActivity(EditorActivity::class.java, Intent(app, EditorActivity::class.java)
            .putExtras(bundleOf("draft" to Draft(clips = arrayListOf(clip)), "is_new_draft" to false))).setup().get()
        for (option in listOf<Fragment>(FilterOptionFragment(), MusicOptionFragment(), EditClipOptionFragment())) {
            editor.supportFragmentManager.beginTransaction().add(android.R.id.content, option).commitNow()
            assertTrue(option.requireView().findViewById<View>(R.id.compose_view).isAttachedToWindow)
        }

        ShareIxdenexDialog.show(editor.supportFragmentManager, video.absolutePath, null, object : ShareIxdenexDialog.DismissListener {
            override fun onDismiss() {}
        })
        val share = dialogOf(editor, "ShareIxdenexDialog")
        assertTrue(AppLaunch.texts(share.window!!.decorView).containsAll(
            listOf(app.getString(R.string.label_share_whatsapp), app.getString(R.string.label_share_to), app.getString(R.string.label_done))))

        // The background colour picker offers "no background" first, then the nine colours.
        ColorPickerDialogFragment.show(editor.supportFragmentManager, "Background", object : ColorPickerDialogFragment.ColorPickerListener {
            override fun onColorSelected(selectedColor: Int) {}
            override fun onDismiss() {}
        }, Color.WHITE, true)
        val colors = dialogOf(editor, "ColorPickerDialogFragment").findViewById<ListView>(R.id.list_view)
        assertEquals(10, colors.adapter.count)
        assertEquals(Color.TRANSPARENT, (colors.adapter.getItem(0) as ColorListAdapter.ColorItem).color)

        val fonts = FontListProvider(DefaultFileManager(app))
        FontPickerDialogFragment.show(editor.supportFragmentManager, fonts, object : FontPickerDialogFragment.FontSelectionListener {
            override fun onFontSelected(font: Font) {}
            override fun onDismiss() {}
        }, fonts.getFonts()[1])
        val fontList = dialogOf(editor, "FontPickerDialogFragment").findViewById<ListView>(R.id.color_list)
        assertEquals(fonts.getFonts().map { it.fontName }, (0 until fontList.adapter.count).map { (fontList.adapter.getItem(it) as Font).fontName })

        // The classic editor's playback screen shown in the editor: the preview surface, the text canvas and the
        // filter list; its text dialog opens over it with the text to edit.
        val playback = ClassicPlaybackFragment()
        editor.supportFragmentManager.beginTransaction().add(android.R.id.content, playback).commitNow()
        for (id in listOf(R.id.preview_view, R.id.canvas_container, R.id.filter_list)) {
            assertTrue(playback.requireView().findViewById<View>(id).isAttachedToWindow)
        }
        ClassicEditorEditTextDialog.show(playback.childFragmentManager, TextInfo(text = "Evening"))
        var textDialog: Dialog? = null
        assertTrue(AppLaunch.waitFor {
            textDialog = (playback.childFragmentManager.findFragmentByTag("ClassicEditorEditTextDialog")
                as? androidx.fragment.app.DialogFragment)?.dialog
            textDialog?.isShowing == true
        })
        assertEquals("Evening", textDialog!!.findViewById<android.widget.EditText>(R.id.edit_text).text.toString())
        // The classic editor's parts leave the editor licence gate shut: the licence a fresh install ships stays refused.
        assertTrue(app.isEditorLicenseExpired())
    }

    @Test
    fun classicEditorStaysBehindTheLicenceGateAndHostsItsScreens() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()

        // The editor flow's gate stands in front of the classic editor as in front of the current one: once the
        // app's start has set the editing engine up (SDKInitializer), the licence a fresh install ships stands
        // refused, so the update dialog shows and the editor is not started.
        SDKInitializer().initSdks(app)
        assertTrue(app.isEditorLicenseExpired())
        val host = Robolectric.buildActivity(MainEditorActivity::class.java, Intent(app, MainEditorActivity::class.java))
            .setup().get()
        host.doIfCanStartEditorFlow { host.startActivity(Intent(host, ClassicEditorActivity::class.java)) }
        assertTrue(AppLaunch.waitFor { host.supportFragmentManager.fragments.any { d ->
            (d as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView
                ?.let { AppLaunch.texts(it).contains(app.getString(R.string.title_update_required)) } == true } })
        assertNull(shadowOf(host).nextStartedActivity)

        // The classic editor as Android starts the declared activity, with a draft, up to resumed (its window is
        // not made visible: once attached, its Compose views keep asking for frames, which Robolectric's paused
        // looper never finishes idling): its option panels and toolbar, its playback screen in fragment_playback, the clip
        // preview where it shows it and the export screen over it in fragment_container.
        val video = File(app.cacheDir, "classic.mp4").apply { writeBytes(ByteArray(1024)) }
        val clip = Clip(media = Media(_id = "clip-2", _dataUrl = video.absolutePath, type = MediaType.VIDEO), assignedDuration = 5_000)
        val editor = Robolectric.buildActivity(ClassicEditorActivity::class.java, Intent(app, ClassicEditorActivity::class.java)
            .putExtras(bundleOf("draft" to Draft(clips = arrayListOf(clip)), "is_new_draft" to false)))
            .create().start().postCreate(null).resume().get()
        for (id in listOf(R.id.progress_clips, R.id.option_clips, R.id.option_aspect_ratio, R.id.option_duration,
                R.id.option_add_text, R.id.option_music, R.id.btn_next, R.id.btn_close)) {
            assertTrue(editor.findViewById<View>(id) != null)
        }
        val playback = editor.supportFragmentManager.findFragmentById(R.id.fragment_playback) as ClassicPlaybackFragment
        assertTrue(playback.requireView().findViewById<View>(R.id.preview_view) != null)

        val preview = EditClipPreviewFragment()
        editor.supportFragmentManager.commitNow { replace(R.id.fragment_edit_clip_preview, preview, EditClipPreviewFragment.TAG) }
        assertTrue(preview.requireView().findViewById<View>(R.id.zoomable_media_view) != null)

        editor.supportFragmentManager.commitNow { add(R.id.fragment_container, ExportIxdenexFragment.newInstance(), ExportIxdenexFragment.TAG) }
        val export = editor.supportFragmentManager.findFragmentByTag(ExportIxdenexFragment.TAG)!!.requireView()
        assertTrue(export.findViewById<View>(R.id.caption) != null && export.findViewById<View>(R.id.done_button) != null)
    }

    @Test
    fun classicClipTrimScreenTextDialogAndPreviewSurface() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "trim.mp4").apply { writeBytes(ByteArray(1024)) }
        val clip = Clip(media = Media(_id = "clip-3", _dataUrl = video.absolutePath, type = MediaType.VIDEO, duration = 10_000),
            assignedDuration = 5_000)
        val editor = Robolectric.buildActivity(ClassicEditorActivity::class.java, Intent(app, ClassicEditorActivity::class.java)
            .putExtras(bundleOf("draft" to Draft(clips = arrayListOf(clip)), "is_new_draft" to false)))
            .create().start().postCreate(null).resume().get()

        // The clip trim screen runs on the classic editor's view model over the editor the classic editor holds (its
        // Hilt factory is generated in the full build only, so the test puts it into the activity's store itself).
        val videoEditor = ViewModelProvider(editor)[ClassicEditorViewModel::class.java].videoEditor
        val editorModel = ViewModelProvider(editor.viewModelStore, viewModelFactory {
            initializer {
                EditorViewModel(videoEditor, WatermarkGenerator(app, DefaultFileManager(app)), FileManager(app),
                    (app as Ixdenex).provideCache())
            }
        })[EditorViewModel::class.java]
        editorModel.loadDraft(Draft(clips = arrayListOf(clip)), false, false)
        val trim = EditClipFragment()
        editor.supportFragmentManager.commitNow { add(R.id.fragment_container, trim) }
        for (id in listOf(R.id.player_view, R.id.clip_trimmer, R.id.button_apply, R.id.button_delete, R.id.clip_list_view)) {
            assertTrue(trim.requireView().findViewById<View>(id) != null)
        }
        editorModel.selectedClip.value = clip
        // A trim made on the slider (which locks the clip's duration) goes into the editor's draft.
        trim.onEditFinished(NewClipFrameRangeSlider.Component.OUT_HANDLE, clip.clone().apply {
            startTime = 1_000
            assignedDuration = 3_000
            durationLocked = true
        })
        assertTrue(AppLaunch.waitFor { editorModel.currentDraft().clips.single().let { it.startTime == 1_000L && it.assignedDuration == 3_000L } })

        // The full-screen editor's text dialog: it opens with the text to edit and hands the edited text back.
        var submitted: TextInfo? = null
        EditTextDialog.newInstance(editor.supportFragmentManager, TextInfo(text = "Morning"))
            .setOnTextInfoListener(object : EditTextDialog.OnTextInfoListener {
                override fun onTextInfoSubmitted(textInfo: TextInfo?) { submitted = textInfo }
            })
        val textDialog = dialogOf(editor, "EditTextDialog")
        assertEquals("Morning", textDialog.findViewById<android.widget.EditText>(R.id.edit_text).text.toString())
        textDialog.findViewById<View>(R.id.button_fed_done).performClick()
        assertTrue(AppLaunch.waitFor { submitted?.text == "Morning" })

        // The older create screen's layout holds the zoomable preview surface.
        val create = android.view.LayoutInflater.from(editor).inflate(R.layout.screen_create, null)
        assertTrue(create.findViewById<View>(R.id.preview_surface) is ZoomableTextureView)
    }

    @Test
    fun classicCameraControlsEndTheTakeTheRecordButtonIsTappedOn() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        val album = File(app.getExternalFilesDir(null), "DCIM/Camera").apply { mkdirs() }
        val camera = Robolectric.buildActivity(CameraActivity::class.java, Intent(app, CameraActivity::class.java)
            .putExtra("selected_directory", album.absolutePath)).setup().get()
        val controls = CameraControlFragment()
        camera.supportFragmentManager.commitNow { add(android.R.id.content, controls) }
        val record = controls.requireView().findViewById<View>(R.id.container_btn_record)
        for (id in listOf(R.id.btn_record, R.id.icon_timer, R.id.icon_torch, R.id.icon_switch_cam, R.id.btn_delete_clip)) {
            assertTrue(controls.requireView().findViewById<View>(id) != null)
        }
        // The timer makes the record button hands-free: a tap on it ends the take being recorded.
        controls.requireView().findViewById<View>(R.id.icon_timer).performClick()
        val recorder = ViewModelProvider(camera)[RecorderViewModel::class.java]
        assertTrue(AppLaunch.waitFor { recorder.timerActive.value == true })
        // The camera screen's own preview has the camera ready once its record button turns on.
        fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        assertTrue(AppLaunch.waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            all(camera.supportFragmentManager.fragments).filterIsInstance<CameraPreviewFragment>().firstOrNull()
                ?.view?.findViewById<View>(R.id.container_btn_record)?.isEnabled == true })
        recorder.startRecording()
        assertTrue(AppLaunch.waitFor { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            recorder.recordState.value == RecordState.RECORDING })
        record.performClick()
        assertTrue(AppLaunch.waitFor { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            recorder.recordState.value == RecordState.STOP })
    }

    @Test
    fun editClipPreviewFollowsTheEditorsPlayback() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "preview.mp4").apply { writeBytes(ByteArray(1024)) }
        val clip = Clip(media = Media(_id = "clip-4", _dataUrl = video.absolutePath, type = MediaType.VIDEO), assignedDuration = 5_000)
        val editor = Robolectric.buildActivity(EditorActivity::class.java, Intent(app, EditorActivity::class.java)
            .putExtras(bundleOf("draft" to Draft(clips = arrayListOf(clip)), "is_new_draft" to false))).setup().get()
        val model = ViewModelProvider(editor)[com.ixdenex.android.app.ui.screen.editor.EditorViewModel::class.java]

        // The older form of the editor's clip preview, shown in the editor: it shows play (not pause) while its player
        // is not playing and hands that state on to the editor's edit-clip controller.
        val preview = com.ixdenex.android.app.ui.screen.editor.preview.EditClipPreviewFragment()
        editor.supportFragmentManager.commitNow { add(android.R.id.content, preview) }
        val play = preview.requireView().findViewById<View>(R.id.iv_play)
        val pause = preview.requireView().findViewById<View>(R.id.iv_pause)
        assertTrue(AppLaunch.waitFor { play.visibility == View.VISIBLE && pause.visibility == View.GONE })
        assertTrue(model.editClipManager.playbackProvider.playbackState.value is PlaybackState.NotPlaying)

        // A seek the editor sends through the controller shows its time against the clip's.
        kotlinx.coroutines.runBlocking {
            model.editClipManager.playbackProvider.sendAction(EditClipAction.Refresh(java.time.Duration.ofSeconds(7)))
        }
        val time = preview.requireView().findViewById<android.widget.TextView>(R.id.tv_duration)
        assertTrue(AppLaunch.waitFor { time.text.toString() == "00:07/00:00" })

        // Playing the clip here pauses the editor's main preview, so the two players never run together.
        play.performClick()
        assertTrue(AppLaunch.waitFor { !model.previewManager.isPlayWhenReady })
    }

    @Test
    fun editBarListsTheDraftsClipsAndOffersWhereToAddMore() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "bar.mp4").apply { writeBytes(ByteArray(1024)) }
        val clip = Clip(media = Media(_id = "clip-5", _dataUrl = video.absolutePath, type = MediaType.VIDEO), assignedDuration = 5_000)
        val editor = Robolectric.buildActivity(EditorActivity::class.java, Intent(app, EditorActivity::class.java)
            .putExtras(bundleOf("draft" to Draft(clips = arrayListOf(clip)), "is_new_draft" to false))).setup().get()

        // The older fragment form of the editor's edit bar, shown in the editor: its clip strip lists the draft's clip
        // and its add button offers where to add clips from.
        val bar = EditBarOptionFragment()
        editor.supportFragmentManager.commitNow { add(android.R.id.content, bar) }
        val strip = bar.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.clips_recycler_view)
        assertTrue(AppLaunch.waitFor { strip.adapter?.itemCount == 1 })
        bar.requireView().findViewById<View>(R.id.btn_add_clips).performClick()
        assertTrue(AppLaunch.waitFor {
            (bar.childFragmentManager.findFragmentByTag("SelectClipsCTA") as? androidx.fragment.app.DialogFragment)?.dialog?.isShowing == true
        })

        // The text manager's request opens the text entry over it; what is typed there becomes the editor's text.
        val model = ViewModelProvider(editor)[com.ixdenex.android.app.ui.screen.editor.EditorViewModel::class.java]
        model.textManager.events.tryEmit(OneTimeEvent(TextEvent.ShowEditDialog(TextInfo2(text = "", font = ""))))
        var entry: Dialog? = null
        assertTrue(AppLaunch.waitFor {
            entry = (bar.childFragmentManager.findFragmentByTag("EditorEditTextDialog") as? androidx.fragment.app.DialogFragment)?.dialog
            entry?.isShowing == true
        })
        entry!!.findViewById<android.widget.EditText>(R.id.edit_text).setText("Evening walk")
        entry!!.dismiss()
        assertTrue(AppLaunch.waitFor { model.textManager.getCurrentText()?.text == "Evening walk" })
    }

    private fun dialogOf(activity: FragmentActivity, tag: String): Dialog {
        var dialog: Dialog? = null
        assertTrue(tag, AppLaunch.waitFor {
            dialog = (activity.supportFragmentManager.findFragmentByTag(tag) as? androidx.fragment.app.DialogFragment)?.dialog
            dialog?.isShowing == true
        })
        return dialog!!
    }
}
