package storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject

/**
 * The editor's file manager: besides the working folder it keeps exported single clips in their
 * own folder and hands out the managed cache folder.
 */
class FileManager @Inject constructor(
    @ApplicationContext context: Context
) : BaseFileManager(context) {

    /** The folder single-clip exports are written to. */
    fun getClipDirectory(): File = createDirectory(workingDirectory(), "clips")

    fun cacheDir(): File = managedCacheDir

    /** The folder clip frames for the trim sliders are written to. */
    val frameDirectory: String
        get() = createDirectory(managedCacheDir, "frames").absolutePath
}
