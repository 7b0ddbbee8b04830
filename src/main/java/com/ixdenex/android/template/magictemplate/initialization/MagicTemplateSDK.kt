/*
 * Initializes the template engine SDK at startup. When the version controller reports outdated
 * assets, init clears the assets folder, runs prepareAssets and copies the license assets from the
 * APK. Only after that does it search the license directory, so a refreshed install finds the
 * copied file. With a license file it configures the engine; without one it shows a toast and the
 * engine is not initialized.
 */
package com.ixdenex.android.template.magictemplate.initialization

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.ixdenex.android.api.ApiEnvironment
import com.ixdenex.android.template.domain.assets.VersionController
import com.ixdenex.android.template.domain.file.assets.AssetsFolder
import com.ixdenex.android.template.domain.file.assets.createAssetsFolder
import initializer.SdkInitializer
import logging.Logger
import app.storage.AbstractFileManager
import app.storage.DefaultFileManager
import templateengine.EffectFetcherConfig
import templateengine.License
import templateengine.StorageConfig
import templateengine.TemplateEngine

class MagicTemplateSDK(
    private val context: Context,
    private val fileManager: DefaultFileManager,
    private val versionController: VersionController
) : SdkInitializer {

    private val preferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Manages SDK assets files
     */
    private val assetStorage = fileManager.createAssetsFolder()

    /**
     * True when the package name contains "dev" anywhere, e.g. a package ending in ".dev" selects
     * the DEV API host below.
     */
    private fun isDevBuild(): Boolean {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return packageInfo.packageName.contains("dev")
    }

    override fun init() {
        versionController.runIfOutdated {
            assetStorage.clearAssets()
            prepareAssets(fileManager, context.assets)
            assetStorage.copyAssets(
                context.assets,
                "magicSDKLicense",
                AssetsFolder.AssetFolderType.LicenseAssetFolderType
            )

        }

        // Matches on the name with its extension removed: "magic_licbag.dat" matches while
        // "magic.licbag" does not. A null from listFiles, or no match, leads to the no-license
        // branch.
        val licenseFile = assetStorage.getTypeDirectory(AssetsFolder.AssetFolderType.LicenseAssetFolderType)
            .listFiles()
            ?.firstOrNull { it.nameWithoutExtension.endsWith("licbag") }

        licenseFile?.let { _ ->
            val host = if (isDevBuild())
                ApiEnvironment.DEV.baseUrl else ApiEnvironment.LIVE.baseUrl
            TemplateEngine.setDebugMode(false)
            // Precondition: the context must be an Application, since it is cast directly; the
            // engine fetches effects from the chosen host under the effect-list path.
            TemplateEngine.initialize(
                context as Application,
                License.Builder()
                    .setLicensePath(
                        licenseFile.absolutePath
                    )
                    .setListener(object : License.Listener {
                        // License errors are logged with their code and also shown to the user as
                        // a short toast.
                        override fun onError(code: Int, errorMsg: String) {
                            Logger.error("onError " + code + " " + errorMsg)
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    })
                    .build(),
                StorageConfig.Builder()
                    .setRoot(
                        "/"
                    )
                    .build(),
                EffectFetcherConfig.Builder()
                    .setHost(host)
                    .setBasePath("/")
                    .setEffectListPath("magic-templates/effectlist/")
                    .build()
            )

        } ?: run {
            val message = "no license"
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    fun prepareAssets(
        fileManager: AbstractFileManager,
        assetManager: AssetManager
    ) {

    }

    companion object {
    }
}
