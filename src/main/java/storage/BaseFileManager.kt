package storage

import android.content.Context
import app.storage.DefaultFileManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject

/**
 * The app's file manager under the calls the older editors make: files and folders are made in
 * place, the editor works in its own folder under the app's managed root.
 */
open class BaseFileManager @Inject constructor(
    @ApplicationContext context: Context
) : DefaultFileManager(context) {

    /** The file [name] in [directory], created empty if it is not there yet. */
    fun createFile(directory: File?, name: String): File {
        val file = resolveFile(directory, name)
        file.parentFile?.mkdirs()
        if (!file.exists()) file.createNewFile()
        return file
    }

    /** The folder the editor writes its projects and exports to. */
    fun workingDirectory(): File = createDirectory(managedRootDir, "editor")

    /** Deletes a file, or a folder with what it holds. */
    fun delete(file: File): Boolean = if (file.isDirectory) deleteDirectory(file) else deleteFile(file)
}
