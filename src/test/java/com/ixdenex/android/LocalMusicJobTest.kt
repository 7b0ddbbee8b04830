package com.ixdenex.android

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.ixdenex.android.SelectMusicJobTest.Companion.button
import com.ixdenex.android.SelectMusicJobTest.Companion.click
import com.ixdenex.android.SelectMusicJobTest.Companion.nextButton
import com.ixdenex.android.SelectMusicJobTest.Companion.openPicker
import com.ixdenex.android.SelectMusicJobTest.Companion.shown
import com.ixdenex.android.SelectMusicJobTest.Companion.songRow
import com.ixdenex.android.SelectMusicJobTest.Companion.tap
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicContract
import com.ixdenex.android.domain.entity.media.Media
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBitmapFactory
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The music picker's "Local music": with the audio permission granted, the picker lists the songs of the device's
 * media store; the user picks one and Next returns it to the caller.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [SelectMusicJobTest.WavDecoder::class])
class LocalMusicJobTest {

    @Test
    fun pickedLocalSongIsReturnedToTheCaller() {
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val app = RuntimeEnvironment.getApplication()
        // The device's songs: files in the shared music folder, as the media store lists them.
        Robolectric.setupContentProvider(MediaStoreAudio::class.java, MediaStore.AUTHORITY)
        val harbour = addSong("Harbour Lights", "Mira Vale", "Tides", seconds = 3)
        addSong("Autumn Letters", "The Paper Boats", "Leaves", seconds = 2)
        // The user allowed the app to read their audio files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)

        val activity = openPicker()
        val root = activity.window.decorView
        assertTrue("texts: ${shown(root)}", AppLaunch.waitFor { button(activity, R.string.label_local_music) != null })
        tap(root, button(activity, R.string.label_local_music)!!)

        // The "My music" screen lists the device's songs under its header.
        val header = activity.getString(R.string.lable_music_available_for_use)
        assertTrue("texts: ${shown(root)}", AppLaunch.waitFor {
            shown(root).let { activity.getString(R.string.label_my_music) in it && "Autumn Letters" in it && "Harbour Lights" in it }
        })
        assertTrue(click(songRow(root, "Harbour Lights", below = header)!!))

        // The player bar shows the picked song with Next; Next returns it to the caller.
        assertTrue("texts: ${shown(root)}", AppLaunch.waitFor { nextButton(activity) != null })
        assertTrue(click(nextButton(activity)!!))
        assertTrue(AppLaunch.waitFor { activity.isFinishing })
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val song = SelectMusicContract().parseResult(result.resultCode, result.resultIntent).first!!
        assertEquals("Harbour Lights", song.music.title)
        assertEquals(Media.Source.LOCAL_GALLERY, song.music.source)
        assertEquals(harbour.path, song.music.dataUrl)
        assertEquals(3_000L, song.duration)
    }

    /** The steps of the local-music tests (also LocalMusicRefusedJobTest). */
    companion object {
        /** Writes a WAV file of [seconds] into the shared music folder and adds its row to the media store. */
        fun addSong(title: String, artist: String, album: String, seconds: Int): File {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }
            val file = File(dir, "$title.wav")
            val rate = 8000
            val data = rate * 2 * seconds
            file.writeBytes(ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()); putInt(36 + data); put("WAVE".toByteArray())
                put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(rate); putInt(rate * 2)
                putShort(2); putShort(16)
                put("data".toByteArray()); putInt(data)
            }.array())
            RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Audio.Media.DATA, file.path)
                put(MediaStore.Audio.Media.TITLE, title)
                put(MediaStore.Audio.Media.ARTIST, artist)
                put(MediaStore.Audio.Media.ALBUM, album)
                put(MediaStore.Audio.Media.DURATION, seconds * 1000L)
                put(MediaStore.Audio.Media.MIME_TYPE, "audio/x-wav")
            })
            return file
        }
    }

    /** The device's media store of audio files (the rows the system's scanner keeps), here only what was inserted. */
    class MediaStoreAudio : ContentProvider() {
        private val rows = mutableListOf<ContentValues>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows += ContentValues(values).apply { put(MediaStore.Audio.Media._ID, rows.size + 1L) }
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            val columns = projection ?: arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.MIME_TYPE)
            return MatrixCursor(columns).apply { rows.forEach { row -> addRow(columns.map { row.get(it) }) } }
        }
        override fun getType(uri: Uri) = "vnd.android.cursor.dir/audio"
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
