package component

import com.talnenor.ies.nlemediajava.nlesession.componentapiimpl.NLE2VEEditor

/** A session runtime that works on the session's editor; NLESession attaches the editor to each one it creates. */
interface NLEEditorComponent {
    fun attachEditor(editor: NLE2VEEditor)
}
