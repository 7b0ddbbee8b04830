/*
 * Builds the EditingFolder2 for one project ID from an AbstractFileManager.
 */
package com.ixdenex.android.template.domain.file.editing

import app.storage.AbstractFileManager

fun AbstractFileManager.createEditingFolder(projectId: String): EditingFolder2 = EditingFolderImpl(this, projectId)
