package com.ixdenex.android.editor.api.file.editing

import app.storage.AbstractFileManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
>> Create an editing folder
 */
internal fun AbstractFileManager.createEditingFolder(
    projectId: String
): EditingFolder {
    return EditingFolderImpl(this, projectId)
}

/*
>> Sorts by the number after "_" only when every file name contains "_"
 */
internal suspend fun List<File>.sortedIfNeeded(): List<File> = withContext(Dispatchers.IO) {
    val pattern = "_"
    // If any name lacks "_", the original order is kept, because the comparator would then parse
    // the whole name and throw.
    if (all { it.name.contains(pattern) }) sortedWith(FileNameComparator()) else this@sortedIfNeeded
}
