/*
 * Zips the atomic clip folders of an editing project on a background coroutine and reports the
 * outcome through a TransferListener. execute creates the editing folder and logs the clip folders
 * and ids to Crashlytics. It then lets folder.zip supply a target file and the folders to pack
 * into it. A zipping failure or any uncaught error ends with a null result; otherwise the archive
 * path is passed on. executeCoroutine wraps the same flow as a suspending call returning that path
 * or null.
 */
package com.ixdenex.android.app.data.usecase.util

import javax.inject.Inject

import net.lingala.zip4j.ZipFile
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.domain.usecase.util.TransferListener
import com.ixdenex.android.editor.api.file.editing.createEditingFolder
import dispatchers.DispatcherProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine
import app.storage.DefaultFileManager

class CompressClips @Inject constructor(private val fileManager: DefaultFileManager, private val dispatcher: DispatcherProvider) {

  private fun debugLogAtomiClips(clipFolders: List<File>, clipIds: List<String>) {
    FirebaseCrashlytics.getInstance().log("Atomic Clips to Zip")
    FirebaseCrashlytics.getInstance().log("Clip folders : ${clipFolders.joinToString(", ") { it.absolutePath }}")
    FirebaseCrashlytics.getInstance().log("Clip ids : ${clipIds.joinToString(", ")}")
  }

  private fun debugLogZipping(fileNames: List<File>) {
    FirebaseCrashlytics.getInstance().log("File to Zip")
    FirebaseCrashlytics.getInstance().log("File names : ${fileNames.joinToString(", ") { it.absolutePath }}")
  }

  fun execute(ixdenexId: String, atomicClipIds: List<String>, ixdenexName: String, callback: TransferListener?) {
    callback?.onStart()
    // Each call gets a fresh scope; ErrorHandler turns any uncaught exception in it into a
    // recorded error and a null result for the listener.
    val scope = CoroutineScope(Dispatchers.Default + ErrorHandler(callback))
    scope.launch {
      val folder = fileManager.createEditingFolder(ixdenexName)
      debugLogAtomiClips(folder.atomicClipsFolder(), atomicClipIds)
      // The zip lambda sets this flag, so the path is reported only when no folder failed to be
      // added.
      var failed = false
      val zip = folder.zip(atomicClipIds) { zipFile, foldersToZip ->
        debugLogZipping(foldersToZip)
        try {
          val t = ZipFile(zipFile)
          foldersToZip.forEach {
            t.addFolder(it)
          }
        } catch (exception: Throwable) {
          FirebaseCrashlytics.getInstance().recordException(exception)
          failed = true
          callback?.onFailure(null)
        }
      }
      if (!failed) {
        callback?.onFailure(zip.path)
      }
    }
  }

  /**
   * ResumeCallback resumes the coroutine with whatever path the listener receives, so the caller
   * gets the archive path or null.
   */
  suspend fun executeCoroutine(ixdenexId: String, atomicClipIds: List<String>, ixdenexName: String): String? = withContext(dispatcher.io()) {
    suspendCoroutine<String?> { continuation ->
      execute(ixdenexId, atomicClipIds, ixdenexName, ResumeCallback(continuation))
    }
  }
}
