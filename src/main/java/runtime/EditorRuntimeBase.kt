package runtime

import app.editor.init.NleEditorController
import app.editor.init.SlotIndexLookup
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.ss.android.vesdk.VEEditor
import com.talnenor.ies.nlemediajava.nlesession.componentapiimpl.NLE2VEEditor
import component.NLEEditorComponent
import editor.nle.index.IndexLookup
import nle.dispatch.TaskDispatcher

/**
 * Base of the session runtimes (player, stickers, filters, exporter, settings …): holds the editor the
 * session attached and gives the runtime its VE editor, slot index lookup, task executor, settings host
 * and current model. The slot index queries answer from the editor's index store.
 */
abstract class EditorRuntimeBase : NLEEditorComponent, SlotIndexLookup {
    private var editor: NLE2VEEditor? = null

    override fun attachEditor(editor: NLE2VEEditor) {
        this.editor = editor
    }

    /** The attached editor; a runtime used before the session attached one throws. */
    protected fun nleEditor(): NLE2VEEditor =
        editor ?: throw IllegalStateException("${javaClass.simpleName}: no editor attached")

    /** The engine behind the editor, or null before the first full rebuild created one. */
    protected val veEditor: VEEditor?
        get() = editor?.veEditor

    protected fun veEditor(): VEEditor? = veEditor

    protected fun indexLookup(): IndexLookup = IndexLookup(nleEditor().indexStore)

    protected val trackIndexCache: SlotIndexLookup
        get() = nleEditor().indexStore

    protected fun executor(): TaskDispatcher = nleEditor().trackCache

    /** The model last given to the editor as its data source. */
    protected val nleModel: NLEModel
        get() = checkNotNull(nleEditor().stageModel) { "no data source set" }

    protected fun editorHost(): EditorHost = EditorHost(nleEditor())

    /** What the runtimes reach through the editor host: its engine settings. */
    class EditorHost(private val editor: NLE2VEEditor) {
        fun getSettings(): NleEditorController = editor.engineManager
    }

    override fun getTypeIndex(type: Int): Int? = trackIndexCache.getTypeIndex(type)
    override fun getDefaultTrackIndex(nleSlotUUID: String): Int? = trackIndexCache.getDefaultTrackIndex(nleSlotUUID)
    override fun getVideoClipIndex(nleSlotUUID: String): Int? = trackIndexCache.getVideoClipIndex(nleSlotUUID)
    override fun getTrackIndex(nleSlotUUID: String): Int? = trackIndexCache.getTrackIndex(nleSlotUUID)
    override fun getSlotIndex(nleSlotUUID: String): Int? = trackIndexCache.getSlotIndex(nleSlotUUID)
    override fun getStickerIndex(nleSlotUUID: String): Int? = trackIndexCache.getStickerIndex(nleSlotUUID)
    override fun findSlotByStickerIndex(veStickerIndex: Int): String? = trackIndexCache.findSlotByStickerIndex(veStickerIndex)
}
