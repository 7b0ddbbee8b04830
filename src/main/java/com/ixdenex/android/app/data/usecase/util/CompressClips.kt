package com.ixdenex.android.app.data.usecase.util

import archive.ZipArchive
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

class CompressClips(private val fileManager: DefaultFileManager, private val dispatcher: DispatcherProvider) {

  private fun debugLogAtomiClips(clipFolders: List<File>, clipIds: List<String>) {
    FirebaseCrashlytics.getInstance().d("Atomic Clips to Zip")
    FirebaseCrashlytics.getInstance().d("Clip folders : ${clipFolders.joinToString(", ") { it.absolutePath }}")
    FirebaseCrashlytics.getInstance().d("Clip ids : ${clipIds.joinToString(", ")}")
  }

  private fun debugLogZipping(fileNames: List<File>) {
    FirebaseCrashlytics.getInstance().d("File to Zip")
    FirebaseCrashlytics.getInstance().d("File names : ${fileNames.joinToString(", ") { it.absolutePath }}")
  }

  fun execute(ixdenexId: String, atomicClipIds: List<String>, ixdenexName: String, callback: TransferListener?) {
    callback?.onStart()
    val scope = CoroutineScope(Dispatchers.Default + ErrorHandler(callback))
    scope.launch {
      val folder = createEditingFolder(fileManager, ixdenexName)
      debugLogAtomiClips(folder.getClipFiles(), atomicClipIds)
      val zip = folder.zipClips(atomicClipIds) { zipFile, foldersToZip ->
        debugLogZipping(foldersToZip)
        try {
          val t = ZipArchive(zipFile)
          foldersToZip.forEach {
            t.add(it)
          }
        } catch (exception: Throwable) {
          FirebaseCrashlytics.getInstance().recordException(exception)
          callback?.onFailure(null)
        }
      }
      callback?.onFailure(zip.path)
    }
  }

  suspend fun executeCoroutine(ixdenexId: String, atomicClipIds: List<String>, ixdenexName: String): String? = withContext(dispatcher.io()) {
    suspendCoroutine<String?> { continuation ->
      execute(ixdenexId, atomicClipIds, ixdenexName, ResumeCallback(continuation))
    }
  }
}
