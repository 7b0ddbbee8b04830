/*
 * Builds a new ErrorHandlerHolder each time the editor domain is requested.
 */
package app.editor.factory

import com.ixdenex.android.editor.domainEditor.ErrorHandlerHolder

object EditorDomainFactory {
    fun createEditorDomain() = ErrorHandlerHolder()
}
