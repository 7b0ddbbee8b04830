/*
 * Factory function that builds a new DefaultFileManager for the given application on each call.
 */
package com.ixdenex.android.app.data.editor

import android.app.Application
import app.storage.DefaultFileManager

class FileManagerInitializer(private val app: Application) : () -> DefaultFileManager {

    override fun invoke(): DefaultFileManager {
        return DefaultFileManager(app)
    }
}
