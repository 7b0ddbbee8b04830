/*
 * Contract for a suspending lookup of signed upload URLs for a given clip count.
 */
package com.ixdenex.android.app.model.network.upload

import com.ixdenex.android.api.domain.pojo.project.IxdenexProjectSignedUrl

interface VideoUrlSource {

    suspend fun getUploadIxdenexClipUrls(clipCount: Int): IxdenexProjectSignedUrl
}
