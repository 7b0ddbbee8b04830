/*
 * Exposes the saving folder through an extension function on the file manager.
 */
package com.ixdenex.android.editor.api.file.saving

import app.storage.AbstractFileManager

fun AbstractFileManager.savingIxdenexFolder(projectId: String): SavingFolder {
    return SavingIxdenexFolderImpl(this, projectId)
}
