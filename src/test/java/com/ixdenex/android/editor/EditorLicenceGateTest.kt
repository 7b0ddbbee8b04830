package com.ixdenex.android.editor

import com.ixdenex.android.AppTestRunner
import androidx.preference.PreferenceManager
import app.storage.DefaultFileManager
import com.ixdenex.android.editor.api.assets.VersionController
import com.ixdenex.android.editor.api.file.assets.AssetsFolder
import com.ixdenex.android.editor.api.file.assets.AssetsFolderImpl
import com.ixdenex.android.editor.ve.initializer.VEVideoEditorSDK
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The editor's licence check stays in force: with a licence file in place, the editor SDK's check (VEAuth, a
 * stand-in that accepts no licence) refuses it and the app records the editor licence as expired.
 */
@RunWith(AppTestRunner::class)
class EditorLicenceGateTest {

    @Test
    fun editorLicenceIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        // Assets counted as migrated, so init goes straight to the licence check.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("editor_asset_version", 10).commit()
        val fileManager = DefaultFileManager(context)
        val licenceDir = AssetsFolderImpl(fileManager).createTypeFolder(AssetsFolder.AssetType.License)
        File(licenceDir, "editor.licbag").writeText("not a licence")

        val sdk = VEVideoEditorSDK(context, fileManager, VersionController(context))
        // After the check, init loads the editor's native library, which a JVM test does not have.
        runCatching { sdk.init() }

        assertTrue(sdk.isLicenseExpired())
    }
}
