/*
 * Unpacks a downloaded archive into unzipDir and returns that directory as the pipeline's result.
 */
package download

import base.core.io.file.FileConstants
import callbacks.Callback
import app.files.FileUtils2
import java.io.IOException
import lib.platform.sdk.core.error.DownloadException
import lib.platform.sdk.core.model.config.ResourceConfig
import tasks.Action

class UnzipStep(
    val unzipDir: String,
    var callback: Callback?,
) : Action<String, String> {

    @Throws(DownloadException::class, IOException::class)
    override fun apply(param: String): String {
        val target = unzipDir
        if (!FileUtils2.unzipFile(param, target)) {
            throw DownloadException("unzip file failed!")
        }
        // The archive is deleted only after a successful unzip. After a failure it is left on
        // disk.
        FileUtils2.deleteFile(param)
        val callback = this.callback
        if (callback != null) {
            // When a callback is set, the text read for the unzip directory is parsed as a
            // ResourceConfig. If no text is read, the callback is skipped without raising an
            // error.
            val text = FileConstants.readText(target)
            if (text != null) {
                callback.onResult(ResourceConfig.parse(text))
            }
        }
        return target
    }
}
