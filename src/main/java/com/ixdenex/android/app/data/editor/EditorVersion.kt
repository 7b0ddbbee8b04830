package com.ixdenex.android.app.data.editor

/**
 * Editor versions of the application, each with its identifier value.
 */
enum class EditorVersion(val value: String) {

    /**
     * Each value string is the identifier for its version, independent of the constant name.
     */
    CLASSIC("original_editor"),
    TEMPLATE("template_editor"),
    FSE("fse")

}
