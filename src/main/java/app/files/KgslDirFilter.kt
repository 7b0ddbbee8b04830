/*
 * Accepts a name starting with kgsl only when its parent dir is an existing directory; nulls are
 * rejected.
 */
package app.files

import java.io.File
import java.io.FilenameFilter

object KgslDirFilter : FilenameFilter {
    override fun accept(dir: File?, name: String?): Boolean {
        if (dir?.isDirectory != true) {
            return false
        }
        if (name?.startsWith("kgsl") == true) {
            return true
        }
        return false
    }
}
