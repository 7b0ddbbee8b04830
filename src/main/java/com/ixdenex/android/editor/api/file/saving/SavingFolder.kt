/*
 * Declares where one project's watermarked and original export videos are stored.
 */
package com.ixdenex.android.editor.api.file.saving

import java.io.File

interface SavingFolder {
    suspend fun watermarked(): File
    suspend fun original(): File
}
