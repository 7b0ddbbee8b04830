/*
 * Declares suspend getters for one editing project's thumbnail, low-res preview, upload, GIF and
 * local files.
 */
package com.ixdenex.android.template.domain.file.editing

import java.io.File

interface EditingFolder2 {
    suspend fun thumbnail(): File
    suspend fun lowResPreview(): File
    suspend fun upload(): File
    suspend fun gif(): File
    suspend fun local(): File
}
