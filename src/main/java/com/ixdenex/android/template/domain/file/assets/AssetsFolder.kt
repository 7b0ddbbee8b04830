/*
 * Contract for copying bundled assets into typed subdirectories of app storage and clearing them
 * again.
 */
package com.ixdenex.android.template.domain.file.assets

import android.content.res.AssetManager
import java.io.File

interface AssetsFolder {
    /**
     * Each subtype maps to a fixed subdirectory name under the assets root.
     */
    sealed class AssetFolderType(val path: String) {
        object LicenseAssetFolderType : AssetFolderType("license")
    }
    fun clearAssets()
    fun getTypeDirectory(
        type: AssetFolderType
    ): File
    fun copyAssets(
        assetManager: AssetManager,
        assetFolderPath: String,
        type: AssetFolderType
    ): File
}
