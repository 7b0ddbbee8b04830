package editor.nle.model

import com.bytedance.ies.nle.editor_jni.NLENode
import com.talnenor.ies.nlemediajava.constant.NodeChangeType

/**
 * One difference between two node lists found by TimelineDiffer: for ADD both nodes are the new
 * node, for DELETE both are the original one, for UPDATE the original and its replacement.
 */
data class NodeChange(
    val type: NodeChangeType,
    val oriNode: NLENode,
    val newNode: NLENode
)
