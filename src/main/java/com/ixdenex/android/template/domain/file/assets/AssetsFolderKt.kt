/*
 * Builds an AssetsFolder backed by this file manager.
 */
package com.ixdenex.android.template.domain.file.assets

import app.storage.AbstractFileManager

fun AbstractFileManager.createAssetsFolder(): AssetsFolder {
    return AssetsFolderImpl(
        fileManager = this
    )
}
