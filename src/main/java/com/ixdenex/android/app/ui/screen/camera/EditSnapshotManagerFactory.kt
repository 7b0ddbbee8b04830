/*
 * Creates a new EditSnapshotManager on every call, with no cached instance.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.ui.screen.classicEditor.EditSnapshotManager

internal object EditSnapshotManagerFactory : () -> EditSnapshotManager {
    override fun invoke(): EditSnapshotManager {
        return EditSnapshotManager()
    }
}
