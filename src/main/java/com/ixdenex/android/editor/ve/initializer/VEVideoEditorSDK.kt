/*
 * Sets up the video editor SDK as a TemplateSession. The version controller may first rebuild the
 * bundled assets. VESDK is then initialised on the file manager's data directory, and VEAuth is
 * given a license file found in the asset License folder. The result of that check is saved in
 * default shared preferences. isLicenseExpired reads it back, so it returns false until init has
 * stored a result.
 */
package com.ixdenex.android.editor.ve.initializer

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.widget.Toast
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.ixdenex.android.editor.api.assets.VersionController
import com.ixdenex.android.editor.api.file.assets.AssetsFolder
import com.ixdenex.android.editor.api.file.assets.createAssetsFolder
import com.ss.android.vesdk.VEAuth
import com.ss.android.vesdk.VESDK
import template.session.TemplateSession
import app.storage.AbstractFileManager
import app.storage.DefaultFileManager

class VEVideoEditorSDK(
    private val context: Context,
    private val fileManager: DefaultFileManager,
    private val versionController: VersionController
) : TemplateSession {

    companion object;

    /**
     * This asset folder helper comes from the injected file manager. It is used both to refresh
     * assets and to locate the License folder.
     */
    private val assetFileManager = fileManager.createAssetsFolder()

    private val preferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    override fun isLicenseExpired(): Boolean {
        return preferences.getBoolean("is_editor_license_expired", false)
    }

    override fun initAssets(fileManager: AbstractFileManager, manager: AssetManager) {
        super.initAssets(fileManager, manager)
    }

    override fun init() {
        // The block clears the asset folder, re-runs initAssets and copies the license and color
        // filter assets from the APK. The version controller decides whether the block runs.
        versionController.migrateIfOutdated(
            block = {
                assetFileManager.clear()
                initAssets(fileManager = fileManager, manager = context.assets)
                assetFileManager.prepareAssets(
                    context.assets,
                    "veSDKLicense",
                    AssetsFolder.AssetType.License
                )
                assetFileManager.prepareAssets(
                    context.assets,
                    "ve_filter.bundle",
                    type = AssetsFolder.AssetType.ColorFilters
                )
            }
        )
        VESDK.init(context, fileManager.dataDir.absolutePath)
        val licenseDir = assetFileManager.createTypeFolder(AssetsFolder.AssetType.License)
        // If the License folder cannot be listed, init returns right after VESDK.init and leaves
        // the stored flag unchanged.
        val licenses = licenseDir.listFiles() ?: return
        // The first file whose extension contains licbag is used. If there is none, licensing,
        // logging setup and loading the JNI library are all skipped.
        val licenseFile = licenses.find { it.extension.contains("licbag") }
        licenseFile?.let {
            val result = VEAuth.init(licenseFile.absolutePath)
            preferences.edit {
                putBoolean("is_editor_license_expired", result != 0)
            }
            // Any nonzero VEAuth result counts as expired and is shown as a short toast. Setup
            // still continues afterwards.
            if (result != 0) {
                Toast.makeText(context, "license verification failed", Toast.LENGTH_SHORT).show()
            }
            VESDK.setLogLevel(1)
            VESDK.setEffectLogLevel(6)
            VESDK.registerLogger(null, true)
            VESDK.setEffectAsynAPI(true)
            VESDK.enableEffectRT(false)
            System.loadLibrary("NLEEditorJni")
        }
    }
}
